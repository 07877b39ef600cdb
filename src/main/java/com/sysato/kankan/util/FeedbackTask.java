/*
 * Sends one feedback entry through the service client on a background task, using the type,
 * content, contact and extra values given at construction. An update_feedback broadcast follows
 * only when the result reports success; failures and exceptions end the task without any
 * broadcast.
 */
package com.sysato.kankan.util;

import android.content.Context;
import android.content.Intent;

import com.sysato.kankan.service.ServiceClient;
import com.sysato.kankan.service.types.PostResult;
import com.bravovio.task.BackgroundTask;

class FeedbackTask extends BackgroundTask {
    int feedbackType;
    String content;
    String contact;
    String extra;

    public FeedbackTask(Context context, int type, String content, String contact, String extra) {
        super(context);

        this.feedbackType = type;
        this.content = content;
        this.contact = contact;
        this.extra = extra;
    }

    @Override
    public void doInBackground() {
        try {
            PostResult result = ServiceClient.getInstance().submitFeedback(feedbackType, content, contact, extra);
            if (result != null && result.success) {
                Intent intent = new Intent("com.sysato.kankan.intent.action.update_feedback");
                context.sendBroadcast(intent);
            }
        } catch (Exception e) {
        }
    }
}
