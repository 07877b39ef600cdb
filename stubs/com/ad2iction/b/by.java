// Stand-in for the Ad2iction SDK (the builder of a native ad's view ids, under the SDK's
// obfuscated name).
package com.ad2iction.b;

public class by {
    public by(int layoutId) {
    }

    /** Title view. */
    public by a(int id) {
        return this;
    }

    /** Text view. */
    public by b(int id) {
        return this;
    }

    /** Call-to-action view. */
    public by c(int id) {
        return this;
    }

    /** Main image view. */
    public by d(int id) {
        return this;
    }

    /** Icon view. */
    public by e(int id) {
        return this;
    }

    /** Builds the ids. */
    public by a() {
        return this;
    }
}
