/*
 * Shows the user's message list and handles actions on it. Opening a message routes its URL and
 * marks it read, and the context menu can mark a message read, remove it or ask to clear all
 * messages. Read and removed states are written to UserDataStore as status 1 and 2. The adapter is
 * then redrawn or reloaded, followed by an update_channel broadcast. The receiver and the list
 * listeners are created with the activity and hold it. handleMessage redraws on what 0 and reloads
 * on what 1, and onStart2 and onFinish switch between light and dark list styling.
 */
package com.sysato.kankan.activity.more;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sysato.kankan.R;
import com.sysato.kankan.activity.ContentBaseActivity;
import com.sysato.kankan.db.UserDataStore;
import com.sysato.kankan.service.types.MessageList;
import com.sysato.kankan.util.UrlRouter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

public class MoreMessageActivity extends ContentBaseActivity {
    private BroadcastReceiver receiver = new MessageReceiver(this);
    
    private AdapterView.OnItemClickListener itemClickListener = new MessageItemClickListener(this);
    
    private View.OnCreateContextMenuListener contextMenuListener = new MessageContextMenuListener(this);
    
    private ListView listView;
    
    /**
     * Created in onCreate; while it is null, markRead does nothing and onContextItemSelected
     * returns false.
     */
    BaseMessageAdapter adapter;
    
    // Orders the messages newest first; the source list is emptied.
    ArrayList sortByDate(ArrayList src) {
        // An empty input gives null, not an empty list, so callers have to check for null.
        if (src.isEmpty())
            return null;
        
        final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";
        
        Locale locale = getResources().getConfiguration().locale;
        
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_PATTERN, locale);
        
        ArrayList dst = new ArrayList(src.size());
        
        MessageList.Message m0;
        
        // Selection sort: each pass scans the remaining list for the latest createTime, moves it
        // to dst and removes it from src, so n messages take n passes. Times of 10:00, 12:00 and
        // 11:00 on one day come out as 12:00, 11:00, 10:00.
        while (!src.isEmpty()) {
            m0 = (MessageList.Message) src.get(0);
            
            try {
                Date d0 = sdf.parse(m0.createTime);
                
                for (Iterator iterator = src.iterator(); iterator.hasNext();) {
                    MessageList.Message m1 = (MessageList.Message) iterator.next();
                    
                    // Only a strictly later time replaces the candidate, so among equal times the
                    // one earliest in src is taken first and ties keep their input order.
                    if (sdf.parse(m1.createTime).after(d0)) {
                        m0 = m1;
                        d0 = sdf.parse(m0.createTime);
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            
            dst.add(m0);
            src.remove(m0);
        }
        
        return dst;
    }
    
    void markRead(MessageList.Message message) {
        if (adapter != null && message != null) {
            // The URL is routed first; when UrlRouter.route returns 7 the activity is finished,
            // yet the message is still marked read below.
            int type = UrlRouter.route(this, message.url);
            
            if (type == 7) {
                finish();
            }
            
            // status 1: read
            message.status = 1;
            // The in-memory status and the stored one are set together, so a redraw matches the
            // database without reloading the adapter.
            UserDataStore.updateMessageStatus(message.id, 1);
            adapter.notifyDataSetChanged();
            
            sendBroadcast(new Intent("com.sysato.kankan.intent.action.update_channel"));
            
        }
    }
    
    /**
     * Parses only the leading yyyy-MM-dd part of the input and formats it again, so a full
     * date-time string comes back as just its date; null is returned when the start of the string
     * does not parse.
     */
    String formatDate(String dateString) {
        String outDate = null;
        
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",
                getResources().getConfiguration().locale);
        
        try {
            Date d = sdf.parse(dateString);
            outDate = sdf.format(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        
        return outDate;
    }
    
    @Override
    public void handleMessage(Message msg) {
        // what 0 only redraws the rows already loaded; what 1 calls adapter.refresh(), the same
        // call used after removing a message. Other codes are ignored.
        switch (msg.what) {
            case 0:
                adapter.notifyDataSetChanged();
                break;
            
            case 1:
                adapter.refresh();
                break;
        }
    }
    
    @Override
    public void onStart2() {
        super.onStart2();
        listView.setDivider(getResources().getDrawable(R.drawable.list_divide_line_light));
        listView.setBackgroundColor(Color.TRANSPARENT);
    }
    
    @Override
    public void onFinish() {
        super.onFinish();
        // Dark styling swaps only the divider; the background is not changed here.
        listView.setDivider(getResources().getDrawable(R.drawable.list_divide_line_dark));
    }
    
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Every case below acts on adapter.cachedItem; without it the menu item is reported as not
        // handled.
        if (adapter == null || adapter.cachedItem == null) {
            return false;
        }
        // context menu item ids
        switch (item.getItemId()) {
            // Marks read without routing the URL, unlike case 6, and also broadcasts
            // update_user_info.
            case 7:
                MessageList.Message message = (MessageList.Message) adapter.cachedItem;
                
                message.status = 1;
                UserDataStore.updateMessageStatus(message.id, 1);
                adapter.notifyDataSetChanged();
                
                sendBroadcast(new Intent("com.sysato.kankan.intent.action.update_channel"));
                sendBroadcast(new Intent("com.sysato.kankan.intent.action.update_user_info"));
                return true;
            case 8:
                // status 2: removed
                UserDataStore.updateMessageStatus(((MessageList.Message) adapter.cachedItem).id, 2);
                adapter.refresh();
                sendBroadcast(new Intent("com.sysato.kankan.intent.action.update_channel"));
                return true;
            case 6:
                markRead((MessageList.Message) adapter.cachedItem);
                return true;
            case 14:
                // This case breaks instead of returning, so after the dialog is shown the item
                // still goes to super.onContextItemSelected.
                showDialog(CLEAR_MESSAGE_WARNING);
                break;
        }
        
        return super.onContextItemSelected(item);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentLayout(R.layout.my_message_layout);
        
        setTitleRes(R.string.my_message);
        
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.sysato.kankan.intent.action.get_message_finish");
        // Registered here and unregistered in onDestroy, so get_message_finish is received only
        // while the activity exists.
        registerReceiver(receiver, filter);
        
        listView = (ListView) findViewById(R.id.list);
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnCreateContextMenuListener(contextMenuListener);
        
        adapter = new MessageListAdapter(this);
        listView.setAdapter(adapter);
    }
    
    /**
     * Dialog id for the clear-all confirmation, used by both onContextItemSelected and
     * onCreateDialog.
     */
    final static int CLEAR_MESSAGE_WARNING = 15;
    
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case CLEAR_MESSAGE_WARNING:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.app_name);
                builder.setMessage(R.string.clear_message);
                // Not cancelable, so the back key does not close it; only its two buttons do.
                builder.setCancelable(false);
                builder.setPositiveButton(R.string.dialog_ok, new ChannelClearDialogListener(this));
                builder.setNegativeButton(R.string.dialog_cancel, new DialogDismissListener(this));
                return builder.create();
                
        }
        return super.onCreateDialog(id);
    }
    
    @Override
    public void onDestroy() {
        unregisterSafely(this.receiver);
        super.onDestroy();
    }
}
