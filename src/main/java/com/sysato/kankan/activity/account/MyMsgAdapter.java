/*
 * Binds conversation rows for MyMsgActivity: getView casts each item to ApiSocketIOChatMessageItem
 * and fills a reused or new UserChatView. Each row shows the other party of the conversation with
 * avatar, nickname, VIP badge, last content and formatted time, and it marks unread conversations.
 * The avatar view and the row carry that other user as their tag, which the activity's
 * chatClickListener and item click listener read back. Every row and extra item goes through
 * dispatchTheme.
 */
package com.sysato.kankan.activity.account;

import android.content.Context;
import android.view.View;

import com.sysato.kankan.AppPrefs;
import com.sysato.kankan.R;
import com.sysato.kankan.BaseFeedAdapter;
import com.sysato.kankan.service.types.ApiSocketIOChatMessageItem;
import com.sysato.kankan.service.types.ApiSocketIOUserInfo;
import com.sysato.kankan.util.DateFormatter;
import com.sysato.kankan.util.TextViewHelper;
import com.sysato.kankan.view.user.UserChatView;
import com.bravovio.imageloader.ImageLoader;
import com.bravovio.imageloader.RoundedCornerTransform;

class MyMsgAdapter extends BaseFeedAdapter {

    final MyMsgActivity activity;

    public MyMsgAdapter(MyMsgActivity activity, Context context, int resource) {
        super(context, resource);
        this.activity = activity;
    }

    public View bindMessageView(Context context, int position, View convertView, ApiSocketIOChatMessageItem item) {
        UserChatView userChatView = null;
        if(convertView != null){
            userChatView = (com.sysato.kankan.view.user.UserChatView) convertView;
        }else{
            userChatView = new com.sysato.kankan.view.user.UserChatView(this.context);
        }
        // show the other side of the conversation
        ApiSocketIOUserInfo user;
        // item.sender and its id must be non-null. Example: with signed-in id "a", sender "a" and
        // receiver "b", the row shows "b"; with sender "b", it also shows "b".
        if(item.sender.id.equals(AppPrefs.getUserId(this.context))){
            user = item.receiver;
        }else{
            user = item.sender;
        }
        // This call passes -1 in the place where the follow adapters pass R.drawable.user_default.
        ImageLoader.loadImageForTarget(user.avatar, RoundedCornerTransform.getInstance(this.context), userChatView.headerView, -1);
        userChatView.headerView.setTag(user);
        userChatView.headerView.setOnClickListener(activity.chatClickListener);
        userChatView.nameText.setText(user.nickname);
        if(user.isVip){
            TextViewHelper.setCompoundDrawables(activity.getApplicationContext(), userChatView.nameText, new int[]{0, 0, R.drawable.vip, 0});
        }else{
            TextViewHelper.setCompoundDrawables(activity.getApplicationContext(), userChatView.nameText, new int[]{0, 0, 0 , 0});
        }
        userChatView.messageText.setText(item.content);
        userChatView.timeText.setText(DateFormatter.formatDateTime(item.time));
        userChatView.setTag(user);
        // Both branches set the mark's visibility and the selected state, so recycled rows never
        // keep an earlier row's unread look. Any unreadCount other than 0, including a negative
        // one, counts as unread.
        if(item.unreadCount == 0){
            userChatView.markImage.setVisibility(View.GONE);
            userChatView.messageText.setSelected(false);
            userChatView.timeText.setSelected(false);
        }else{
            userChatView.markImage.setVisibility(View.VISIBLE);
            userChatView.messageText.setSelected(true);
            userChatView.timeText.setSelected(true);
        }
        activity.dispatchTheme(userChatView);
        return userChatView;
    }
    
    @Override
    public View getView(Context context, int position, View convertView, Object item) {
        return bindMessageView(context, position, convertView, (ApiSocketIOChatMessageItem)item);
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
