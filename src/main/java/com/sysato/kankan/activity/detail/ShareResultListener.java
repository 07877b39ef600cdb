/*
 * Third-party share callback that builds a localized toast text naming the vendor and posts it to
 * the activity's handler. Success posts what 66, and failure posts what 67 with the error message
 * appended; cancel does nothing.
 */
package com.sysato.kankan.activity.detail;

import android.os.Message;

import com.sysato.kankan.R;
import com.bravovio.thirdparty.ThirdPartyCallback;
import com.bravovio.thirdparty.ThirdPartyRegistry;

class ShareResultListener implements ThirdPartyCallback {
  
  final VideoDetailActivity activity;
  
  ShareResultListener(VideoDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSuccess(int vendor, Object data) {
    String text = activity.getString(R.string.share_success, 
        ThirdPartyRegistry.getVendorName(activity, vendor));
    // Posting through the handler delivers the text on the handler's looper thread, whatever
    // thread the callback arrives on.
    Message msg = new Message();
    msg.what = 66;
    msg.obj = text;
    activity.handler.sendMessage(msg);
  }

  @Override
  public void onError(int vendor, int errorCode, String errorMsg) {
    String text = activity.getString(R.string.share_fail, 
        ThirdPartyRegistry.getVendorName(activity, vendor)) + errorMsg;
    Message msg = new Message();
    msg.what = 67;
    msg.obj = text;
    activity.handler.sendMessage(msg);
  }

  @Override
  public void onCancel() {
    /* do nothing */
  }
}
