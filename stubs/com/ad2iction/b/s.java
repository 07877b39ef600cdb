// Stand-in for the Ad2iction SDK (its ad positioning, under the SDK's obfuscated name).
package com.ad2iction.b;

public class s {
    /** A new positioning. */
    public static s a() {
        return new s();
    }

    /** Places an ad at a fixed row. */
    public s a(int position) {
        return this;
    }
}
