/*
 * Immutable pair of a channel name and an enabled flag, built only from within its own package;
 * only the name has a getter.
 */
package com.bravovio.util;

public final class ChannelInfo {
    /**
     * 渠道名称
     */
    private final String channel;
    private final boolean enabled;

    ChannelInfo(String channel, boolean enabled) {
        this.channel = channel;
        this.enabled = enabled;
    }

    public String getChannel() {
        return channel;
    }
}
