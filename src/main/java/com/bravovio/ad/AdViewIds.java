/*
 * Holds three int constants set in the static block, so they are not compile-time constants and
 * other classes read them from this class at run time.
 */
package com.bravovio.ad;

/**
 * it is used by ad modules.
 */
public final class AdViewIds {
    public static final int ad_countdown;
    public static final int ad_skip;
    public static final int ad_skip_countdown;

    static {
        ad_countdown = 2131165726;
        ad_skip = 2131165727;
        ad_skip_countdown = 2131165728;
    }
}
