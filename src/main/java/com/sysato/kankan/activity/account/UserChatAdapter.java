/*
 * Renders chat history rows for UserChatActivity. Each call builds a new ChatItemView in the
 * layout for whoever sent the message, shows the time only when the item's showTime flag is set,
 * loads the rounded avatar and the content, and sends avatar taps to the activity's
 * connectClickListener with the sender as tag. getMessageId gives the id of the first data row for
 * loading more history.
 */
package com.sysato.kankan.activity.account;

import android.content.Context;
import android.view.View;

import com.sysato.kankan.AppPrefs;
import com.sysato.kankan.BaseFeedAdapter;
import com.sysato.kankan.R;
import com.sysato.kankan.service.types.ApiSocketIOChatMessageItem;
import com.sysato.kankan.util.DateFormatter;
import com.sysato.kankan.view.item.ErrorItemView2;
import com.sysato.kankan.view.item.LoadingItemView2;
import com.sysato.kankan.view.item.TextItemView2;
import com.sysato.kankan.view.user.ChatItemView;
import com.bravovio.imageloader.ImageLoader;
import com.bravovio.imageloader.RoundedCornerTransform;

class UserChatAdapter extends BaseFeedAdapter {

	final UserChatActivity activity;

	public UserChatAdapter(UserChatActivity activity, Context context, int headerCount) {
		super(context, headerCount);
		this.activity = activity;
	}

	@Override
	public View getView(Context context, int position, View view, Object item) {
		return createView(context, position, view, (ApiSocketIOChatMessageItem) item);
	}

	public View createView(Context context, int position, View view, ApiSocketIOChatMessageItem item) {
		// The passed view is never reused: the layout kind is fixed when the view is built, from
		// the sender.
		ChatItemView chatItem;
		// 0: message sent by the current user, 1: message from the other side
		if (item.sender.id.equals(AppPrefs.getUserId(this.activity.getApplicationContext())))
			chatItem = new ChatItemView(this.activity.getApplicationContext(), 0);
		else
			chatItem = new ChatItemView(this.activity.getApplicationContext(), 1);

		// Rows without showTime hide the date with GONE so it takes no space.
		if (item.showTime) {
			chatItem.dateTime.setText(DateFormatter.formatTimeOrDate(item.time));
		} else
			chatItem.dateTime.setVisibility(View.GONE);

		chatItem.vipTag.setVisibility(item.sender.isVip ? View.VISIBLE : View.INVISIBLE);

		ImageLoader.loadImageForTarget(item.sender.avatar, RoundedCornerTransform.getInstance(this.context), chatItem.header, R.drawable.user_default);
		chatItem.content.setText(item.content);

		// The sender is stored as the avatar's tag so connectClickListener can tell whose avatar
		// was tapped.
		chatItem.header.setTag(item.sender);
		chatItem.header.setOnClickListener(this.activity.connectClickListener);
		this.activity.dispatchTheme(chatItem);

		return chatItem;
	}
	
	/**
	 * Reads the item at position headerCount, the first row after the headers.
	 */
	public int getMessageId(){
		// The id of the oldest message shown, so that reloading from it keeps every shown message
		// and adds the new ones. With no items, 0 is returned as the message id.
		ApiSocketIOChatMessageItem firstItem = (ApiSocketIOChatMessageItem) getItem(headerCount);
		if (firstItem == null)
			return 0;
		return firstItem.id;
	}

	/**
	 * Error, loading and text rows from the base adapter are themed by the activity like the chat
	 * rows.
	 */
	@Override
	public void onExtraItem(ErrorItemView2 errorView) {
		activity.dispatchTheme(errorView);
	}

	@Override
	public void onExtraItem(LoadingItemView2 loadingView) {
		activity.dispatchTheme(loadingView);
	}

	@Override
	public void onExtraItem(TextItemView2 textItemView) {
		activity.dispatchTheme(textItemView);
	}

}
