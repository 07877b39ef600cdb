/*
 * Posted by the Ad2iction constructor for native ads. It passes the second seat part to the
 * owner's native object, then reports exposure under the literal code 12.
 */
package com.bravovio.ad.vendors;

class Ad2ictionLoadTask implements Runnable {
    final Ad2iction owner;
    final String[] parts;

    Ad2ictionLoadTask(Ad2iction owner, String[] parts) {
        this.owner = owner;
        this.parts = parts;
    }

    @Override
    public void run()
    {
        owner.nativeAd.a(parts[1], null);
        owner.listener.onAdExposed(12);
    }
}
