/*
 * Turns chat-related broadcasts into work on MyMsgActivity. A conversation-fetch result either
 * posts refreshTask or sends handler message 1, and a new-message action sends message 38. Socket
 * connect and disconnect hide or show connectStatusView. Actions are matched by exact string, and
 * unmatched ones are ignored.
 */
package com.sysato.kankan.activity.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class MyMsgBroadcastReceiver extends BroadcastReceiver {

    final MyMsgActivity activity;
    
    MyMsgBroadcastReceiver(MyMsgActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if("com.sysato.kankan.intent.action.get_user_chat".equals(action)){
            Bundle extras = intent.getExtras();
            if(extras != null){
                // getBoolean yields false when "success" is absent, so a missing flag is handled
                // the same as a failure.
                Boolean success = extras.getBoolean("success");
                if(success){
                    activity.handler.post(activity.refreshTask);
                }else{
                    activity.handler.sendEmptyMessage(1);
                }
            }else{
                activity.handler.sendEmptyMessage(1);
            }
        }else if("com.sysato.kankan.intent.action.get_one_message".equals(action)){
            activity.handler.sendEmptyMessage(38);
        }else if("com.sysato.kankan.intent.action.connet_socket".equals(action)){
            // connectStatusView may be null, so both socket branches check it before changing
            // visibility.
            if(activity.connectStatusView != null){
                activity.connectStatusView.setVisibility(View.GONE);
            }
        }else if("com.sysato.kankan.intent.action.disconnet_socket".equals(action)){
            if(activity.connectStatusView != null){
                activity.connectStatusView.setVisibility(View.VISIBLE);
            }
        }

    }
}
