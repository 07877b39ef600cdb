/*
 * Rebuilds the followed-users list from UserBasicInfoCache for activity.userId. getUsers receives
 * dataCallback, and each cached ApiSocketIOUserInfo is copied into a new object holding id, level,
 * avatar, nickname and isVip before setItems replaces the adapter's items. A null result keeps the
 * existing rows and only sets the adapter state.
 */
package com.sysato.kankan.activity.account;

import com.sysato.kankan.cache.UserBasicInfoCache;
import com.sysato.kankan.service.types.ApiSocketIOUserInfo;

import java.util.ArrayList;

class MyFollowedLoadRunnable implements Runnable {

    final MyFollowedActivity activity;
    
    MyFollowedLoadRunnable(MyFollowedActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        ArrayList<ApiSocketIOUserInfo> tasks = UserBasicInfoCache.getUsers(activity.getApplicationContext(), activity.userId, activity.dataCallback);
        ArrayList<ApiSocketIOUserInfo> datas = new ArrayList<ApiSocketIOUserInfo>();
        if(tasks != null){
            // An empty list is final only when the cache has nothing more to load; otherwise the
            // empty list is still passed to setItems.
            if(tasks.size() == 0 && !UserBasicInfoCache.hasMore(activity.userId)){
                activity.adapter.setState(0);
                return;
            }else{
                // Each entry is copied field by field into a new object; a null id, avatar or
                // nickname leaves that field at the new object's default.
                int size = tasks.size();
                for(int i = 0; i < size; i++){
                    ApiSocketIOUserInfo task = tasks.get(i);
                    ApiSocketIOUserInfo data = new ApiSocketIOUserInfo();
                    if(task.id != null){
                        data.id = task.id;
                    }
                    data.level = task.level;
                    if(task.avatar != null){
                        data.avatar= task.avatar;
                    }
                    if(task.nickname != null){
                        data.nickname = task.nickname;
                    }
                    data.isVip = task.isVip;
                    datas.add(data);
                }
                activity.adapter.setItems(datas);
            }
        }else{
            // With a null list, state 0 is set when the adapter holds no rows and state 3
            // otherwise; for example, 5 rows already shown gives state 3 and keeps them.
            if(activity.adapter.getDataCount() == 0){
                activity.adapter.setState(0);
            }else{
                activity.adapter.setState(3);
            }
            return;
        }
    }
}
