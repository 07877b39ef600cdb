// Stand-in for the Facebook SDK (4.x): the share dialog answers its own registered callback at
// once with the content it was shown, or with the cancel or error a test asked for through
// failNext.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
    private static String failure;
    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
    }

    /** The next share ends in onCancel for "cancel", otherwise in onError with this message. */
    public static void failNext(String what) {
        failure = what;
    }

    public boolean canShow(ShareLinkContent content) {
        // Always true here; the Facebook SDK checks that some share mode can show the content.
        return true;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    public void show(ShareLinkContent content) {
        String what = failure;
        failure = null;
        if ("cancel".equals(what)) {
            callback.onCancel();
        } else if (what != null) {
            callback.onError(new FacebookException(what));
        } else {
            callback.onSuccess(new Sharer.Result(content));
        }
    }
}
