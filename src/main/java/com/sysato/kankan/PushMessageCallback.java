/*
 * Handles the push-message result for UpdateService. A result counts only when it is an
 * ApiPushMessages with status "success" and non-null data. A valid message's id is saved as
 * last_push_message_id and a notification is shown before the service is told to finish; other
 * results finish the service at once.
 */
package com.sysato.kankan;

import android.os.Bundle;
import android.text.TextUtils;

import com.sysato.kankan.models.api.ApiPushMessages;
import com.sysato.kankan.util.NotificationHelper;
import com.bravovio.imageloader.ImageLoader;
import com.bravovio.util.PreferenceUtils;
import com.bravovio.web.RequestCallback;

class PushMessageCallback implements RequestCallback {

    final UpdateService service;

    PushMessageCallback(final UpdateService service) {
        super();
        this.service = service;
    }

    @Override
    public void onResult(final int n, final Bundle bundle, final Object o) {
        Boolean b = false;
        if (o != null && o instanceof ApiPushMessages) {
            final ApiPushMessages apiPushMessages = (ApiPushMessages) o;
            if ("success".equals(apiPushMessages.status) && apiPushMessages.data != null) {
                b = true;
            }
        }
        if (b) {
            final ApiPushMessages.MessageData messageData = ((ApiPushMessages) o).data;
            PreferenceUtils.putString(this.service, "last_push_message_id", messageData.id);
            // Without an image URL, the text-only notification is shown now. Otherwise the bitmap
            // loads asynchronously, and PushImageCallback shows it and finishes the service.
            if (TextUtils.isEmpty(messageData.imageUrl)) {
                NotificationHelper.showPushNotification(this.service, messageData.title, messageData.content, messageData.extra);
                this.service.onFinish();
            } else {
                ImageLoader.loadBitmapAsync(messageData.imageUrl, new PushImageCallback(this, messageData));
            }
        } else {
            this.service.onFinish();
        }
    }
}
