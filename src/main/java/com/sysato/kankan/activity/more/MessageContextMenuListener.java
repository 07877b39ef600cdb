/*
 * Builds the long-press menu for a message. Open, delete and clear-all items are always added, and
 * mark is added only when the message status is 0. The header shows the message title, and the
 * pressed item is stored in the adapter's cachedItem.
 */
package com.sysato.kankan.activity.more;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import com.sysato.kankan.R;
import com.sysato.kankan.service.types.MessageList;

class MessageContextMenuListener implements View.OnCreateContextMenuListener {
  final MoreMessageActivity activity;

  MessageContextMenuListener(MoreMessageActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    if (activity.adapter != null) {
      AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
      // Without menu info, the item stored earlier in cachedItem is reused. With no stored item
      // either, no menu entries are added.
      if (info != null) {
        activity.adapter.cachedItem = activity.adapter.getItem(info.position);
      }
      if (activity.adapter.cachedItem != null) {
        MessageList.Message message = (MessageList.Message)activity.adapter.cachedItem;

        menu.add(0, 6, 0, R.string.open_message);
        // Only messages with status 0 can be marked
        if (message.status == 0) {
          menu.add(0, 7, 0, R.string.mark_message);
        }
        menu.add(0, 8, 0, R.string.del_message);
        String name = message.title;
        menu.add(0, 14, 0, R.string.clear_all);

        menu.setHeaderTitle(name);
      }
    }
  }
}
