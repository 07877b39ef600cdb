/*
 * Loads the signed-in user's conversations from UserDataStore into activity.messages and shows
 * them, or sets state 0 when there are none.
 */
package com.sysato.kankan.activity.account;

import com.sysato.kankan.AppPrefs;
import com.sysato.kankan.db.UserDataStore;

class MyMsgLoadRunnable implements Runnable {

    final MyMsgActivity activity;

    MyMsgLoadRunnable(MyMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try{
            activity.messages = UserDataStore.getConversations(AppPrefs.getUserId(activity.getApplicationContext()));
            if(activity.messages.size() > 0){
                activity.adapter.setItems(activity.messages);
            }else{
                activity.adapter.setState(0);
            }
        }catch(Exception e){
            // Any exception, including one from a null list reaching size(), schedules refreshTask
            // again after 2000 ms, so failures retry every 2 seconds.
            activity.handler.postDelayed(activity.refreshTask, 2000);
        }
    }
}
