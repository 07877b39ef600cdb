// Stand-in for the Ad2iction SDK (the listener of placed ads, under the SDK's obfuscated name).
package com.ad2iction.b;

public interface r {
    /** An ad was placed at this row. */
    void a(int position);

    /** The ad at this row was removed. */
    void b(int position);
}
