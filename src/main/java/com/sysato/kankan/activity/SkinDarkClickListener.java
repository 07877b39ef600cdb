package com.sysato.kankan.activity;

import android.view.View;

/**
 * The mirror of the light handler: marks dark selected and clears light so only one stays
 * selected.
 */
class SkinDarkClickListener implements View.OnClickListener {
    final SkinChangeTipActivity activity;

    SkinDarkClickListener(SkinChangeTipActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.activity.tipView.skinPicker.lightOption.selector.setSelected(false);
        this.activity.tipView.skinPicker.darkOption.selector.setSelected(true);
    }
}
