/*
 * Opens the star's weibo profile, with a URL built from weiboId, in whatever app handles a VIEW
 * intent.
 */
package com.sysato.kankan.activity.detail;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class WeiboOpenListener implements View.OnClickListener {
    
    final PeopleDetailActivity activity;
    
    WeiboOpenListener(PeopleDetailActivity peopledetailact) {
        this.activity = peopledetailact;
    }
    
    @Override
    public void onClick(View view) {
        try {
            String url = "http://weibo.com/u/" + this.activity.peopleInfo.weiboId;
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            this.activity.startActivity(intent);
        } catch(ActivityNotFoundException e) {
            return;
        }
    }
}
