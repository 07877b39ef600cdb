/*
 * Renders each user as a UserFollowView row for MyFollowActivity, filling avatar, name and VIP
 * icon. It shows a working chat button only on the logged-in user's own list, and it themes both
 * these rows and the base adapter's extra rows through the activity.
 */
package com.sysato.kankan.activity.account;

import android.content.Context;
import android.view.View;

import com.sysato.kankan.AppPrefs;
import com.sysato.kankan.BaseFeedAdapter;
import com.sysato.kankan.R;
import com.sysato.kankan.service.types.ApiSocketIOUserInfo;
import com.sysato.kankan.util.TextViewHelper;
import com.sysato.kankan.view.item.ErrorItemView2;
import com.sysato.kankan.view.item.LoadingItemView2;
import com.sysato.kankan.view.item.TextItemView2;
import com.sysato.kankan.view.user.UserFollowView;
import com.bravovio.imageloader.ImageLoader;
import com.bravovio.imageloader.ImageViewTarget;

class MyFollowAdapter extends BaseFeedAdapter {

    final MyFollowActivity activity;

    public MyFollowAdapter(MyFollowActivity act, Context ctx, int type) {
        super(ctx, type);
        activity = act;
    }

    public View bindItemView(Context ctx, int position, View convertView, ApiSocketIOUserInfo item) {
        UserFollowView itemView;
        if (convertView != null) {
            itemView = (UserFollowView) convertView;
        } else {
            itemView = new UserFollowView(context);
        }
        ImageLoader.displayImageWithTarget(item.avatar, ImageViewTarget.getInstance(), itemView.header, R.drawable.user_default);
        itemView.name.setText(item.nickname);
        // The VIP drawable sits in the third of four slots, and the non-VIP branch passes all
        // zeros, so a recycled row drops an icon left from an earlier VIP user.
        if(item.isVip) {
            TextViewHelper.setCompoundDrawables(activity.getApplicationContext(), itemView.name, new int[]{0,0,R.drawable.vip,0});
        } else {
            TextViewHelper.setCompoundDrawables(activity.getApplicationContext(), itemView.name, new int[]{0,0,0,0});
        }
        // The chat button is wired only when the list belongs to the logged-in user; for another
        // user's list it is hidden with GONE, which takes no layout space.
        if (activity.userId.equals(AppPrefs.getUserId(activity.getApplicationContext()))) {
            itemView.chat.setTag(item);
            itemView.chat.setOnClickListener(activity.clickListener);
        } else {
            itemView.chat.setVisibility(View.GONE);
        }
        // The row tag is what FollowItemClickListener reads when the row is tapped.
        itemView.setTag(item);
        activity.dispatchTheme(itemView);
        return itemView;
    }

    @Override
    public View getView(Context ctx, int position, View convertView, Object item) {
        return bindItemView(ctx, position, convertView, (ApiSocketIOUserInfo) item);
    }

    @Override
    public void onExtraItem(ErrorItemView2 itemView) {
        activity.dispatchTheme(itemView);
    }

    @Override
    public void onExtraItem(LoadingItemView2 itemView) {
        activity.dispatchTheme(itemView);
    }

    @Override
    public void onExtraItem(TextItemView2 itemView) {
        activity.dispatchTheme(itemView);
    }
}
