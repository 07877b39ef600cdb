/*
 * Forwards the index chosen in the skin list to the tip activity by passing it to showSkinTip.
 */
package com.sysato.kankan.activity;

import com.sysato.kankan.view.user.SelectionListener;

class SkinSelectionListener implements SelectionListener {
    final SkinChangeTipActivity activity;

    SkinSelectionListener(SkinChangeTipActivity activity) {
        this.activity = activity;
    }

    @Override // com.sysato.kankan.view.user.SelectionListener
    public void onSelected(int index) {
        this.activity.showSkinTip(index);
    }
}
