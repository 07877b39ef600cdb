/*
 * Backs the unfinished-messages list by loading messages sorted by date from the user data store.
 * It renders each one as a MessageItemView with read or unread icons, or shows a single
 * placeholder text row when there are none. The activity's themeMode picks dark resources when it
 * is 1 and light ones otherwise.
 */
package com.sysato.kankan.activity.more;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sysato.kankan.R;
import com.sysato.kankan.db.UserDataStore;
import com.sysato.kankan.service.types.MessageList;
import com.sysato.kankan.view.item.TextItemView2;

import java.util.ArrayList;

class MessageListAdapter extends BaseMessageAdapter {
    /**
     * A second reference to the same activity, assigned after the base constructor returns;
     * getView reads this one.
     */
    final MoreMessageActivity activity4;
    private ArrayList messages;

    MessageListAdapter(MoreMessageActivity activity) {
        super(activity);
        this.activity4 = activity;
    }

    // Runs from the base constructor, before activity4 is assigned.
    @Override
    public void loadData() {
        this.messages = this.activity.sortByDate(UserDataStore.getUnfinishedMessages());
    }

    @Override
    public int getCount() {
        // With no messages the count is 1, not 0, so the list shows one placeholder row, which
        // getItem reports as null.
        return (this.messages == null || this.messages.isEmpty()) ? 1 : this.messages.size();
    }

    @Override
    public Object getItem(int position) {
        Object obj = null;
        // A null or empty list gives null here, which getItemViewType maps to type 1 and getView
        // turns into the no-message text row.
        if (!(this.messages == null || this.messages.isEmpty())) {
            obj = this.messages.get(position);
        }
        return obj;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        MessageList.Message message = (MessageList.Message) getItem(position);
        if (message == null) {
            view = convertView;
            // A recycled placeholder is returned unchanged; only a newly built one gets the
            // no_message text and theme colors here.
            if (convertView == null) {
                TextItemView2 textItemView = new TextItemView2(this.activity4.getApplicationContext());
                ((TextView) textItemView.findViewById(R.id.item_text)).setText(R.string.no_message);
                view = textItemView;
                if (this.activity4.themeMode == 1) {
                    textItemView.onFinish();
                } else {
                    textItemView.onStart2();
                }
            }
        } else {
            MessageItemView item;
            if (convertView == null) {
                item = new MessageItemView(this.activity4);
                view = item;
            } else {
                // The cast holds because getItemViewType keeps message rows (type 0) apart from
                // placeholder rows (type 1), so only a MessageItemView is recycled into this
                // branch.
                item = (MessageItemView) convertView;
                view = item;
            }
            // Status 1 shows the read icon and hides the mark; any other status shows the unread
            // icon and the mark.
            if (message.status == 1) {
                if (this.activity4.themeMode == 1) {
                    item.statusIcon.setImageResource(R.drawable.message_read_dark);
                } else {
                    item.statusIcon.setImageResource(R.drawable.message_read_light);
                }
                item.markIcon.setVisibility(View.GONE);
            } else {
                if (this.activity4.themeMode == 1) {
                    item.statusIcon.setImageResource(R.drawable.message_unread_dark);
                } else {
                    item.statusIcon.setImageResource(R.drawable.message_unread_light);
                }
                item.markIcon.setVisibility(View.VISIBLE);
            }
            item.nameView.setText(message.name);
            item.titleView.setText(message.title);
            item.timeView.setText(this.activity4.formatDate(message.createTime));
            // Colors are reapplied on every bind so that a recycled row matches the current theme
            // mode.
            if (this.activity4.themeMode == 1) {
                item.onFinish();
            } else {
                item.onStart2();
            }
        }
        return view;
    }
}
