/*
 * Share callback that fills the weibo_message template with the typed text and the video title,
 * appends a share link built from the video id, and sends the result to every platform checked in
 * the ShareDialog2. Checkbox index and vendor number differ: boxes 0, 1, 2 and 3 go to vendors 0,
 * 2, 1 and 3. Each box is tested on its own, so one call can share to several platforms.
 */
package com.sysato.kankan.activity.detail;

import com.sysato.kankan.R;
import com.sysato.kankan.dialog.ShareCallback;
import com.sysato.kankan.dialog.ShareDialog2;
import com.sysato.kankan.util.AccountHelper;
import com.bravovio.thirdparty.ThirdPartyRegistry;

/**
 * Shares the video to every checked platform.
 */
class ShareOptionListener implements ShareCallback {
  
  final VideoDetailActivity activity;
  final ShareDialog2 sharePanel;
  
  ShareOptionListener(VideoDetailActivity activity, ShareDialog2 dialog) {
    this.activity = activity;
    this.sharePanel = dialog;
  }

  @Override
  public void onCancel() {
  }

  @Override
  public void onShare(String text) {
    String msg = String.format(
        activity.getResources().getString(R.string.weibo_message), text,
        activity.videoInfo.title);
    // The link is kept on the activity rather than in a local and is passed as the last argument
    // of each shareVideo call.
    activity.pendingShareText = "http://share.example/v/" + activity.videoInfo.id;
    String finalText = String.format("%s %s", msg, activity.pendingShareText);
    // Without a login on that vendor, it logs in instead of sharing the text.
    if (sharePanel.isPlatformChecked(0)) {
      if (!AccountHelper.isThirdPartyLoggedIn(0, activity)) {
        ThirdPartyRegistry.login(0, activity, 
            activity.shareCallback);
      } else {
        activity.shareVideo(0, finalText, 
            activity.videoInfo.imageUrl, activity.pendingShareText);
      }
    }
    // Box 1 shares with no login check.
    if (sharePanel.isPlatformChecked(1)) {
      activity.shareVideo(2, finalText, 
          activity.videoInfo.imageUrl, activity.pendingShareText);
    }
    if (sharePanel.isPlatformChecked(2)) {
      if (!AccountHelper.isThirdPartyLoggedIn(1, activity)) {
        ThirdPartyRegistry.login(1, activity, 
            activity.shareCallback);
      } else {
        activity.shareVideo(1, finalText, 
            activity.videoInfo.imageUrl, activity.pendingShareText);
      }
    }
    // Box 3 swaps pendingShareText for an app-scheme link just before sharing, while finalText
    // keeps the web link; without a login this box does nothing, unlike boxes 0 and 2.
    if (sharePanel.isPlatformChecked(3)) {
      if (AccountHelper.isThirdPartyLoggedIn(3, activity)) {
        activity.pendingShareText = String.format("exampleapp://videos.example/%d", 
            activity.videoInfo.id);
        activity.shareVideo(3, finalText, 
            activity.videoInfo.imageUrl, activity.pendingShareText);
      }
    }
  }

}
