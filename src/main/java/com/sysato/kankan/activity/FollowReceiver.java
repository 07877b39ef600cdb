/*
 * Reports the outcome of a follow or unfollow request, received as a broadcast for the Weibo
 * screen, as a toast. It also stores the new follow state in the activity's finishedFlag.
 */
package com.sysato.kankan.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.widget.Toast;

import com.sysato.kankan.R;

class FollowReceiver extends BroadcastReceiver {
    final WeiboActivity activity;

    FollowReceiver(WeiboActivity activity2) {
        this.activity = activity2;
    }

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        int i;
        if ("com.sysato.kankan.intent.action.weibo_update_user".equals(intent.getAction())) {
            // The previous state decides which action was attempted, and the new state decides
            // whether it worked. For example, previously following and now false reads as unfollow
            // success, while previously following and still true reads as unfollow failure.
            boolean z = this.activity.finishedFlag;
            this.activity.finishedFlag = intent.getBooleanExtra("followship", false);
            boolean booleanExtra = intent.getBooleanExtra("success", false);
            // When the broadcast reports no success, the follow state is still updated but no
            // toast appears.
            if (booleanExtra) {
                Resources resources = this.activity.getResources();
                if (z) {
                    if (this.activity.finishedFlag) {
                        i = R.string.weibo_unfollow_failed;
                    } else {
                        i = R.string.weibo_unfollow_success;
                    }
                } else if (this.activity.finishedFlag) {
                    i = R.string.weibo_follow_success;
                } else {
                    i = R.string.weibo_follow_failed;
                }
                Toast.makeText(this.activity, resources.getString(i, this.activity.weiboState.userName), 0).show();
            }
        }
    }
}
