/*
 * Completes a push that has an image. When ImageLoader delivers the bitmap, it shows the
 * notification with the message title, content, extra data and that bitmap, then calls onFinish on
 * the UpdateService.
 */
package com.sysato.kankan;

import android.graphics.Bitmap;

import com.sysato.kankan.models.api.ApiPushMessages;
import com.sysato.kankan.util.NotificationHelper;
import com.bravovio.imageloader.LoadListener;

class PushImageCallback implements LoadListener {

    final PushMessageCallback parent;
    final ApiPushMessages.MessageData data;

    PushImageCallback(final PushMessageCallback parent, final ApiPushMessages.MessageData data) {
        super();
        this.parent = parent;
        this.data = data;
    }

    @Override
    public void onLoaded(final String s, final Bitmap bitmap) {
        NotificationHelper.showPushNotificationWithBitmap(this.parent.service, this.data.title, this.data.content, bitmap, this.data.extra);
        this.parent.service.onFinish();
    }
}
