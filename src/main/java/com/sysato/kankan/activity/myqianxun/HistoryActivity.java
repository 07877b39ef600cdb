/*
 * Shows the play history in a HistoryAdapter list, also stored as menuAdapter for the base class.
 * onCreate sets the page layout and tab, registers a receiver for get_video_info, builds the list
 * with its listeners and loads it with filterIndex minus one. Message 20 only redraws the adapter
 * while onResume reloads it. Context menu item 1 passes video id, episode and local path to
 * showNotice, and item 3 deletes the history entry, refreshes and shows a toast; dialog 11
 * confirms clearing through HistoryClearConfirmListener.
 */
package com.sysato.kankan.activity.myqianxun;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.sysato.kankan.R;
import com.sysato.kankan.db.VideoDao;
import com.sysato.kankan.db.VideoItemInfo;
import com.sysato.kankan.dialog.MessageDialog;
import com.sysato.kankan.util.TextViewHelper;

public class HistoryActivity extends MySysatoActivity {
    private static final String className = HistoryActivity.class.getName();

    HistoryAdapter adapter;
    private ListView listView;

    private BroadcastReceiver updateReceiver = new HistoryInfoReceiver(this);

    private View.OnClickListener clickListener = new HistoryClearListener(this);
    private AdapterView.OnItemClickListener itemClickListener = new HistoryItemClickListener(this);
    private View.OnCreateContextMenuListener contextMenuListener = new HistoryContextMenuListener(
            this);
    View.OnClickListener actionClickListener = new HistoryPlayListener(this);

    private void registerUpdateReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.sysato.kankan.intent.action.get_video_info");
        registerReceiver(updateReceiver, intentFilter);
    }

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case 20:
                // Only redraws the rows from the adapter's current data.
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onStart2() {
        super.onStart2();
        listView.setDivider(getResources().getDrawable(R.drawable.list_divide_line_light));
        TextViewHelper.setCompoundDrawables(getApplicationContext(), settingsButton, new int[] {
                R.drawable.filter_icon_light, -1, -1, -1
        });
    }

    @Override
    public void onFinish() {
        super.onFinish();
        listView.setDivider(getResources().getDrawable(R.drawable.list_divide_line_dark));
        TextViewHelper.setCompoundDrawables(getApplicationContext(), settingsButton, new int[] {
                R.drawable.filter_icon_dark, -1, -1, -1
        });
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean returnValue = false;
        // Acts on the row stored in adapter.data; with none selected, false is returned without
        // asking the base class.
        if (adapter != null && adapter.data != null) {
            switch (item.getItemId()) {
                case 1:
                    VideoItemInfo itemInfo = (VideoItemInfo) adapter.data;
                    showNotice(itemInfo.videoId, itemInfo.episode, itemInfo.localPath);
                    returnValue = true;
                    break;
                case 3:
                    // Deletes the play history for the row's video id, then reloads the list
                    // before the toast.
                    VideoDao.deletePlayHistory(((VideoItemInfo) adapter.data).videoId);
                    adapter.refresh();
                    Toast.makeText(this, R.string.play_record_del, Toast.LENGTH_SHORT).show();
                    returnValue = true;
                    break;
                default:
                    returnValue = super.onContextItemSelected(item);
                    break;
            }
        }
        return returnValue;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setPageLayout must come first, since findViewById and headerView depend on it.
        setPageLayout(R.layout.my_sysato_activity_history);
        selectTabView(0);

        registerUpdateReceiver();
        listView = (ListView) findViewById(R.id.data_list);
        adapter = new HistoryAdapter(this, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnCreateContextMenuListener(contextMenuListener);
        menuAdapter = adapter;
        // filterIndex is shifted down by one, so 1 becomes 0; the second argument is null.
        adapter.loadData(filterIndex - 1, null);
        listView.setSelection(0);
        headerView.setOnClickListener(clickListener);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case 11: {
                MessageDialog mDialog = new MessageDialog(this);
                dialog = mDialog;
                mDialog.setTitle(R.string.clear_history);
                mDialog.setCancelable(false);
                mDialog.setActionListener(new HistoryClearConfirmListener(this));
                break;
            }
            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    @Override
    protected void onDestroy() {
        unregisterSafely(updateReceiver);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // The reload happens before the base onResume runs.
        if (adapter != null) {
            adapter.refresh();
        }
        super.onResume();
    }

}
