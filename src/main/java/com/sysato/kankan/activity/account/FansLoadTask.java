/*
 * Rebuilds the adapter's list from cached user records, but only while the activity shows tab 1.
 * It reads the logged-in user's list from UserBasicInfoCache, passing followersCallback so a later
 * load can report back. It then copies every entry into a new ApiSocketIOUserInfo before handing
 * the copies to the adapter, so the adapter never holds the cache's own record objects.
 */
package com.sysato.kankan.activity.account;

import com.sysato.kankan.AppPrefs;
import com.sysato.kankan.cache.UserBasicInfoCache;
import com.sysato.kankan.service.types.ApiSocketIOUserInfo;

import java.util.ArrayList;

class FansLoadTask implements Runnable {

    final MyFollowAndFollowersActivity activity;

    FansLoadTask(MyFollowAndFollowersActivity act) {
        activity = act;
    }

    @Override
    public void run() {
        // Any other tab leaves the adapter untouched, so a task that was posted before a tab
        // switch does nothing.
        if (activity.currentTab == 1) {
            ArrayList<ApiSocketIOUserInfo> followers = UserBasicInfoCache.getUsers(activity.getApplicationContext(),
                    AppPrefs.getUserId(activity.getApplicationContext()), activity.followersCallback);
            ArrayList<ApiSocketIOUserInfo> items = new ArrayList<>();
            if (followers != null) {
                // An empty list still counts as content when the cache says more can be loaded;
                // only an empty list with nothing more sets state 0.
                if (followers.size() != 0 || UserBasicInfoCache.hasMore(AppPrefs.getUserId(activity.getApplicationContext()))) {
                    for (int i = 0; i < followers.size(); ++i) {
                        ApiSocketIOUserInfo temp = followers.get(i);
                        ApiSocketIOUserInfo item = new ApiSocketIOUserInfo();
                        if (temp.id != null) {
                            item.id = new String(temp.id);
                        }
                        item.level = temp.level;
                        if (temp.avatar != null) {
                            item.avatar = new String(temp.avatar);
                        }
                        if (temp.nickname != null) {
                            item.nickname = new String(temp.nickname);
                        }
                        item.isVip = temp.isVip;
                        items.add(item);
                    }
                    activity.adapter.setItems(items);
                } else {
                    activity.adapter.setState(0);
                }
            } else {
                // A null list keeps state 0 as it is; any other state becomes 3.
                if (activity.adapter.getState() == 0) {
                    activity.adapter.setState(0);
                } else {
                    activity.adapter.setState(3);
                }
            }
        }
    }
}
