/*
 * Shows short toasts through one shared Toast, created on the first call with that call's context
 * and reused afterwards. Repeating the last message reshows the toast as it is, while a new
 * message replaces its text first.
 */
package com.sysato.kankan.util;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {

        protected static Toast toast = null;
         private static long lastShowTime = 0;
         private static long currentShowTime = 0;
         private static String lastMessage;

        public static void showToast(Context context, int stringId) {
                showToast(context, context.getString(stringId));
        }

        public static void showToast(Context context, String text) {
                // The first call does not record lastMessage, so a second call with the same text
                // takes the replace branch.
                if (toast == null) {
                        toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
                        toast.show();
                        lastShowTime = System.currentTimeMillis();
                } else {
                        currentShowTime = System.currentTimeMillis();
                        if (text.equals(lastMessage)) {
                                // Holds whenever the millisecond clock has moved since
                                // lastShowTime.
                                if ((currentShowTime-lastShowTime)>0) {
                                        toast.show();
                                }
                        }
                        else {
                                lastMessage = text;
                                toast.setText(text);
                                toast.show();
                        }
                }
                // Runs on both branches; after the first call currentShowTime is still 0, so
                // lastShowTime is set back to 0.
                lastShowTime = currentShowTime;
        }
}
