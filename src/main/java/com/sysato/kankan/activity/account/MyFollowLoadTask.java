/*
 * Rebuilds the follow list from FeedCache for the activity's userId, which need not be the
 * logged-in user. It copies each cached entry into a new record before giving the copies to the
 * adapter. Unlike the two-tab tasks, it has no tab check.
 */
package com.sysato.kankan.activity.account;

import com.sysato.kankan.cache.FeedCache;
import com.sysato.kankan.service.types.ApiSocketIOUserInfo;

import java.util.ArrayList;

class MyFollowLoadTask implements Runnable {

    final MyFollowActivity activity;

    MyFollowLoadTask(MyFollowActivity act) {
        activity = act;
    }

    @Override
    public void run() {
        ArrayList<ApiSocketIOUserInfo> followings = FeedCache.getFeedList(activity.getApplicationContext(), activity.userId, activity.dataCallback);
        ArrayList<ApiSocketIOUserInfo> items = new ArrayList<>();
        if (followings != null) {
            // An empty list still shows as content while the cache reports more pages; an empty
            // list with nothing more gives state 0.
            if (followings.size() != 0 || FeedCache.hasMore(activity.userId)) {
                for (int i = 0; i < followings.size(); ++i) {
                    ApiSocketIOUserInfo temp = followings.get(i);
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
            // A null result keeps state 0 and turns any other state into 3.
            if (activity.adapter.getState() == 0) {
                activity.adapter.setState(0);
            } else {
                activity.adapter.setState(3);
            }
        }
    }
}
