/*
 * When the confirm button is pressed, saves the skin chosen in the tip view, logs the choice and
 * closes the tip screen. If this is the first skin choice, it opens the home screen first.
 */
package com.sysato.kankan.activity;

import android.content.Intent;
import android.view.View;

import com.sysato.kankan.AppPrefs;
import com.bravovio.analytics.Analytics;

class SkinConfirmClickListener implements View.OnClickListener {
    final SkinChangeTipActivity activity;

    SkinConfirmClickListener(SkinChangeTipActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Skin type 0 is light and 1 is dark. If the light item is not selected, dark is saved,
        // even when neither item is selected.
        if (this.activity.tipView.list.lightItem.selectView.isSelected()) {
            AppPrefs.setSkinType(this.activity, 0);
            Analytics.logEvent("skin", "light");
        } else {
            AppPrefs.setSkinType(this.activity, 1);
            Analytics.logEvent("skin", "dark");
        }
        if (this.activity.isFirstSkin) {
            Intent intent = new Intent(this.activity, HomeActivity.class);
            // A push message URL held by the tip screen is passed on to the home screen as an
            // extra.
            if (!(this.activity.pushMessageUrl == null)) {
                intent.putExtra("push_message_url", this.activity.pushMessageUrl);
            }
            this.activity.startActivity(intent);
        }
        this.activity.closeWithAnimation();
    }
}
