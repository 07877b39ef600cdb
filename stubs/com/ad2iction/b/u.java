// Stand-in for the Ad2iction SDK (the renderer of native ads, under the SDK's obfuscated name).
package com.ad2iction.b;

public class u {
    public u(by viewIds) {
    }
}
