/*
 * Mirror of the dark listener: selects the light item and deselects the dark one, so the confirm
 * listener will then save skin type 0.
 */
package com.sysato.kankan.activity;

import android.view.View;

class SkinLightClickListener implements View.OnClickListener {
    final SkinChangeTipActivity activity;

    SkinLightClickListener(SkinChangeTipActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.activity.tipView.list.lightItem.selectView.setSelected(true);
        this.activity.tipView.list.darkItem.selectView.setSelected(false);
    }
}
