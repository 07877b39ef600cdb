/*
 * Turns a third-party share outcome into a handler message on SquareWebActivity: what 66 carries a
 * success text and what 67 a failure text. Each text names the vendor looked up from its id, so
 * the handler's thread receives a finished string.
 */
package com.sysato.kankan.activity.square;

import android.os.Message;

import com.sysato.kankan.R;
import com.bravovio.thirdparty.ThirdPartyCallback;
import com.bravovio.thirdparty.ThirdPartyRegistry;

class ShareResultCallback implements ThirdPartyCallback {
    final SquareWebActivity activity;

    ShareResultCallback(SquareWebActivity squarewebactivity) {
        activity = squarewebactivity;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onError(int i, int j, String s) {
        String title = activity.getString(R.string.share_fail, new Object[] {
            ThirdPartyRegistry.getVendorName(activity, i)
        });
        // The vendor's error detail is appended straight after the title with no separator.
        String msg = title + s;
        Message message = new Message();
        message.what = 67;
        message.obj = msg;
        activity.handler.sendMessage(message);
    }

    @Override
    public void onSuccess(int i, Object obj) {
        String title = activity.getString(R.string.share_success, new Object[] {
            ThirdPartyRegistry.getVendorName(activity, i)
        });
        String msg = title;

        Message message = new Message();

        message.what = 66;
        message.obj = msg;
        activity.handler.sendMessage(message);
    }
}
