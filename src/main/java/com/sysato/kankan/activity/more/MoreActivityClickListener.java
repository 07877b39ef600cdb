/*
 * Dispatches taps on the More screen's rows by view id. Most rows open another screen with a
 * right-in, left-out slide. The VIP row waits for a result with request code 16, and the settings
 * row also finishes this screen. The line, update and exit rows show dialogs 35, 4 and 0.
 */
package com.sysato.kankan.activity.more;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.sysato.kankan.R;
import com.sysato.kankan.activity.account.UserVipCenter;
import com.sysato.kankan.activity.square.SquareWebActivity;
import com.sysato.kankan.util.UpdateHelper;
import com.bravovio.family.FamilyActivity;

import java.util.Locale;

class MoreActivityClickListener implements View.OnClickListener {
  final MoreActivity activity;

  MoreActivityClickListener(MoreActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.more_vip) {
      activity.startActivityForResultAnimated(activity, UserVipCenter.class, 16);
      
    } else if (id == R.id.more_setting) {
      // This screen is finished right after settings starts, so going back from settings does not
      // land here.
      Intent i = new Intent(activity, MoreSystemSettingActivity.class);
      activity.startActivity(i);
      activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
      activity.finish();
      
    } else if (id == R.id.more_line) {
      activity.showDialog(35);
      
    } else if (id == R.id.more_help) {
      // The help address carries the device language and country: language en and country US give
      // base?android&en&US&redirect.
      String locale = String.format("%s?android&%s&%s&redirect", new Object[] { "http://www.video-app.example/help/index.html", Locale.getDefault().getLanguage(), Locale.getDefault().getCountry() });
      Intent intent = new Intent(activity, SquareWebActivity.class);
      Bundle bundle = new Bundle();
      bundle.putString("show_web",locale);
      intent.putExtras(bundle);
      activity.startActivity(intent);
      activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
      
    } else if (id == R.id.more_msg) {
      Intent msg = new Intent(activity, MoreMessageActivity.class);
      activity.startActivity(msg);
      activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
      
    } else if (id == R.id.more_commit) {
      Intent intent = new Intent(activity, MoreFeedbackActivity.class);
      activity.startActivity(intent);
      activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
      
    } else if (id == R.id.more_recommend) {
      Intent recommand = new Intent(activity, FamilyActivity.class);
      activity.startActivity(recommand);
      activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
      
    } else if (id == R.id.more_weibo) {
      // Opened with ACTION_VIEW, so whichever installed app handles the link shows it.
      Uri uri = Uri.parse("http://weibo.com/u/1234567890");
      Intent intent = new Intent(Intent.ACTION_VIEW, uri);
      activity.startActivity(intent);
      activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
      
    } else if (id == R.id.more_update) {
      // needsRefresh is set, and dialog 4 is shown, before the version check is started.
      activity.needsRefresh = true;
      activity.showDialogById(4);
      UpdateHelper.checkVersion(activity);
      
    } else if (id == R.id.more_info) {
      Intent intent = new Intent(activity, MoreAboutActivity.class);
      activity.startActivity(intent);
      activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
      
    } else if (id == R.id.more_exit) {
      activity.showDialog(0);
    }
  }
}
