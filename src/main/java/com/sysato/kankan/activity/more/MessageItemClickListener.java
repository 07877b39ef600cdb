/*
 * Tapping a message stores it as the adapter's cached item. When that item is non-null, the
 * activity marks it read. Nothing happens while the adapter is null.
 */
package com.sysato.kankan.activity.more;

import android.view.View;
import android.widget.AdapterView;

import com.sysato.kankan.service.types.MessageList;

class MessageItemClickListener implements AdapterView.OnItemClickListener {
  final MoreMessageActivity activity;

  MessageItemClickListener(MoreMessageActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id) {
    if (activity.adapter != null) {
      activity.adapter.cachedItem = activity.adapter.getItem(position);
      if (activity.adapter.cachedItem != null) {
        activity.markRead((MessageList.Message)activity.adapter.getItem(position));
      }
    }
  }
}
