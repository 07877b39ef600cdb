/*
 * Binds rows for MyFollowedActivity: getView casts each item to ApiSocketIOUserInfo and fills a
 * reused or new UserFollowView with avatar, nickname and VIP badge. The chat button is wired to
 * the activity's clickListener only when the listed userId is the signed-in user's id from
 * AppPrefs, and for anyone else's list it is hidden. Rows carry their user as a tag for the item
 * click listener, and every row and extra item goes through dispatchTheme.
 */
package com.sysato.kankan.activity.account;

import android.content.Context;
import android.view.View;

import com.sysato.kankan.AppPrefs;
import com.sysato.kankan.R;
import com.sysato.kankan.BaseFeedAdapter;
import com.sysato.kankan.service.types.ApiSocketIOUserInfo;
import com.sysato.kankan.util.TextViewHelper;
import com.sysato.kankan.view.user.UserFollowView;
import com.bravovio.imageloader.ImageLoader;
import com.bravovio.imageloader.RoundedCornerTransform;

class MyFollowedAdapter extends BaseFeedAdapter {
    final MyFollowedActivity activity;
    
    public MyFollowedAdapter(MyFollowedActivity activity, Context context, int resource) {
        super(context, resource);
        this.activity = activity;
    }

    public View bindUserView(Context context, int position, View convertView, ApiSocketIOUserInfo user) {
        UserFollowView UserFollowView = null;
        if(convertView != null){
            UserFollowView = (com.sysato.kankan.view.user.UserFollowView) convertView;
        }else{
            UserFollowView = new com.sysato.kankan.view.user.UserFollowView(this.context);
        }
        ImageLoader.loadImageForTarget(user.avatar, RoundedCornerTransform.getInstance(this.context), UserFollowView.header, R.drawable.user_default);
        UserFollowView.name.setText(user.nickname);
        // Both branches reset all four compound drawables, so a recycled row does not keep the VIP
        // icon of an earlier user.
        if(user.isVip){
            TextViewHelper.setCompoundDrawables(activity.getApplicationContext(), UserFollowView.name, new int[]{0, 0, R.drawable.vip, 0});
        }else{
            TextViewHelper.setCompoundDrawables(activity.getApplicationContext(), UserFollowView.name, new int[]{0, 0, 0 , 0});
        }
        // activity.userId must be non-null here. The check depends only on activity.userId, so
        // every row in one list takes the same branch: your own list shows chat buttons, another
        // user's list hides all of them.
        if(activity.userId.equals(AppPrefs.getUserId(activity.getApplicationContext()))){
            UserFollowView.chat.setTag(user);
            UserFollowView.chat.setOnClickListener(activity.clickListener);
        }else{
            UserFollowView.chat.setVisibility(View.GONE);
        }
        UserFollowView.setTag(user);
        activity.dispatchTheme(UserFollowView);
        return UserFollowView;
    }

    @Override
    public View getView(Context context, int position, View convertView, Object item) {
        return bindUserView(context, position, convertView, (ApiSocketIOUserInfo)item);
    }

    @Override
    public void onExtraItem(com.sysato.kankan.view.item.ErrorItemView2 item) {
        activity.dispatchTheme(item);
    }

    @Override
    public void onExtraItem(com.sysato.kankan.view.item.LoadingItemView2 item) {
        activity.dispatchTheme(item);
    }

    @Override
    public void onExtraItem(com.sysato.kankan.view.item.TextItemView2 item) {
        activity.dispatchTheme(item);
    }

}
