/*
 * Acts as the native-ad listener for Ad2iction. a(int) sets the owner's slotId2 to -1 and reports
 * exposure under the literal code 12, while b(int) does nothing.
 */
package com.bravovio.ad.vendors;

import com.ad2iction.b.r;

class Ad2ictionAdListener implements r {

    final Ad2iction owner;

    Ad2ictionAdListener(Ad2iction ad2iction) {
        owner = ad2iction;
    }

    @Override
    public void a(int i) {
        owner.slotId2 = -1;
        owner.listener.onAdExposed(12);
    }

    @Override
    public void b(int i) {

    }
}
