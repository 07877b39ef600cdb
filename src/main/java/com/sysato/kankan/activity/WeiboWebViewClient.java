/*
 * Intercepts every link in the Weibo web view and routes it by its second slash-separated segment.
 * person_name and person open a new Weibo screen for that user, follow and cancel_follow are
 * swallowed, and anything else is handed to an external viewer. After each page load it calls the
 * page's showFollowButton script.
 */
package com.sysato.kankan.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sysato.kankan.util.AppUtils;
import com.sysato.kankan.service.types.VideoInfo;

class WeiboWebViewClient extends WebViewClient {
    final WeiboActivity activity;

    WeiboWebViewClient(WeiboActivity activity2) {
        this.activity = activity2;
    }

    @Override // android.webkit.WebViewClient
    public void onPageFinished(WebView webView, String str) {
        this.activity.webView.loadUrl("javascript:showFollowButton()");
    }

    @Override // android.webkit.WebViewClient
    public boolean shouldOverrideUrlLoading(WebView webView, String str) {
        // For example, a link a/person/12/Name splits into a, person, 12 and Name. A length of 4
        // passes the check, so the id comes from parseInt on 12 and the name is Name.
        String[] split = str.split("/");
        if (split != null && split.length > 1) {
            if ("person_name".equals(split[1])) {
                if (split.length > 2) {
                    Intent intent = new Intent(this.activity, WeiboActivity.class);
                    // This reads split[2], so a person_name path needs a third segment.
                    intent.putExtra("weibo_cur_name", split[2]);
                    intent.putExtra("weibo_pre_name", this.activity.weiboState.preName);
                    this.activity.startActivity(intent);
                }
            } else if ("person".equals(split[1])) {
                if (split.length > 3) {
                    VideoInfo.Person person = new VideoInfo.Person();
                    person.id = AppUtils.parseInt(split[2]);
                    person.name = split[3];
                    Intent intent2 = new Intent(this.activity, WeiboActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("weibo_cur_person", person);
                    bundle.putString("weibo_pre_name", this.activity.weiboState.preName);
                    intent2.putExtras(bundle);
                    this.activity.startActivity(intent2);
                }
            } else if (!"follow".equals(split[1]) && !"cancel_follow".equals(split[1])) {
                // If no installed app handles the VIEW intent, the exception is caught and the tap
                // does nothing.
                try {
                    Uri parse = Uri.parse(str);
                    Intent intent3 = new Intent("android.intent.action.VIEW");
                    intent3.setData(parse);
                    this.activity.startActivity(intent3);
                } catch (ActivityNotFoundException e) {
                }
            }
        }
        // Returning true means the WebView never loads any link itself, including links with fewer
        // than two segments or too few segments for their branch.
        return true;
    }
}
