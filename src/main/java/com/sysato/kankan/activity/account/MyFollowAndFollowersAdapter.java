/*
 * Binds follow-list rows for MyFollowAndFollowersActivity. BaseFeedAdapter calls getView for each
 * data item, which casts it to ApiSocketIOUserInfo and fills a reused or new UserFollowView with
 * avatar, nickname, VIP badge and chat button. The chat button and the row both carry the user as
 * their tag, so the activity's chatClickListener and item click listener read the user back from
 * the view. Every row and every extra error, loading or text item goes through the activity's
 * dispatchTheme so it follows the current theme.
 */
package com.sysato.kankan.activity.account;

import android.content.Context;
import android.view.View;

import com.sysato.kankan.R;
import com.sysato.kankan.BaseFeedAdapter;
import com.sysato.kankan.service.types.ApiSocketIOUserInfo;
import com.sysato.kankan.util.TextViewHelper;
import com.sysato.kankan.view.user.UserFollowView;
import com.bravovio.imageloader.ImageLoader;
import com.bravovio.imageloader.RoundedCornerTransform;

class MyFollowAndFollowersAdapter extends BaseFeedAdapter {

    final MyFollowAndFollowersActivity activity;
    
    public MyFollowAndFollowersAdapter(MyFollowAndFollowersActivity activity, Context context, int resource) {
        super(context, resource);
        this.activity = activity;
    }
    
    /**
     * convertView, when given, must be a UserFollowView, because it is cast without a type check.
     */
    public View bindUserView(Context context, int position, View convertView, ApiSocketIOUserInfo user) {
        UserFollowView UserFollowView = null;
        if(convertView != null){
            UserFollowView = (com.sysato.kankan.view.user.UserFollowView) convertView;
        }else{
            UserFollowView = new com.sysato.kankan.view.user.UserFollowView(this.context);
        }
        ImageLoader.loadImageForTarget(user.avatar, RoundedCornerTransform.getInstance(this.context), UserFollowView.header, R.drawable.user_default);
        UserFollowView.name.setText(user.nickname);
        // Both branches set all four compound drawables, so a recycled row never keeps the VIP
        // icon of a previous user.
        if(user.isVip){
            TextViewHelper.setCompoundDrawables(activity.getApplicationContext(), UserFollowView.name, new int[]{0, 0, R.drawable.vip, 0});
        }else{
            TextViewHelper.setCompoundDrawables(activity.getApplicationContext(), UserFollowView.name, new int[]{0, 0, 0 , 0});
        }
        UserFollowView.chat.setTag(user);
        UserFollowView.chat.setOnClickListener(activity.chatClickListener);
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
