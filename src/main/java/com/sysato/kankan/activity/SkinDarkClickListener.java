/*
 * Marks the dark item selected and the light item unselected, so exactly one choice shows as
 * selected for the confirm listener to read.
 */
package com.sysato.kankan.activity;

import android.view.View;

class SkinDarkClickListener implements View.OnClickListener {
    final SkinChangeTipActivity activity;

    SkinDarkClickListener(SkinChangeTipActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.activity.tipView.list.lightItem.selectView.setSelected(false);
        this.activity.tipView.list.darkItem.selectView.setSelected(true);
    }
}
