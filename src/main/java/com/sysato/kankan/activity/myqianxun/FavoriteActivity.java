/*
 * Shows the user's favorites in a list backed by FavoriteAdapter, which is also stored as
 * menuAdapter for the base class. onCreate sets the page layout and tab, records whether an access
 * token exists, registers a receiver for update_favorite and builds the list; message 30 and
 * onResume refresh the adapter. Context menu item 1 passes the selected video id to showMessage,
 * and item 2 marks that video deleted in VideoDao, refreshes the list and shows a toast. Dialog 12
 * asks for confirmation before clearing, with FavoriteClearListener handling the answer.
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
import com.sysato.kankan.db.VideoRecord;
import com.sysato.kankan.db.VideoDao;
import com.sysato.kankan.dialog.MessageDialog;
import com.sysato.kankan.util.TextViewHelper;
import com.sysato.kankan.util.AccountHelper;

public class FavoriteActivity extends MySysatoActivity {
    private static final String className = FavoriteActivity.class.getName();
    /**
     * True when AccountHelper returned a non-null access token at creation; this class does not
     * update it afterwards.
     */
    boolean hasUser;
    ListView listView;
    FavoriteAdapter adapter;

    private BroadcastReceiver updateReceiver = new FavoriteReceiver(this);
    private View.OnClickListener clickListener = new FavoriteClickListener(this);
    private View.OnCreateContextMenuListener contextMenuListener = new FavoriteContextMenuListener(this);
    private AdapterView.OnItemClickListener itemClickListener = new FavoriteItemClickListener(this);
    View.OnClickListener actionClickListener = new FavoriteActionClickListener(this);

    private void registerUpdateReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.sysato.kankan.intent.action.update_favorite");
        registerReceiver(updateReceiver, intentFilter);
    }

    private void initTabs() {
        listView = (ListView) findViewById(R.id.data_list);
        adapter = new FavoriteAdapter(this, this);
        listView.setAdapter(adapter);
        listView.setOnCreateContextMenuListener(contextMenuListener);
        listView.setOnItemClickListener(itemClickListener);
        menuAdapter = adapter;
        // Loads with filterIndex shifted down by one, so a filterIndex of 1 passes 0; the second
        // argument is null.
        adapter.loadData(filterIndex - 1, null);
        listView.setSelection(0);
        // headerView comes from the base class's page, so initTabs must run after setPageLayout.
        headerView.setOnClickListener(clickListener);
    }

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case 30:
                if (adapter != null) {
                    adapter.refresh();
                }
                break;
        }
    }

    @Override
    public void onStart2() {
        super.onStart2();
        listView.setDivider(getResources().getDrawable(R.drawable.list_divide_line_light));
        // Only the first drawable slot is set; -1 fills the other three.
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
        // Actions read the row stored in adapter.data; with none selected nothing runs and false
        // is returned.
        if (adapter != null && adapter.data != null) {
            switch (item.getItemId()) {
                case 1:
                    showMessage(((VideoRecord) adapter.data).videoId);
                    returnValue = true;
                    break;
                case 2:
                    // Marks the record deleted by video id, then reloads the list to reflect it
                    // before the toast.
                    VideoDao.markVideoDeletedById(this, ((VideoRecord) adapter.data).videoId);
                    adapter.refresh();
                    Toast.makeText(this, R.string.favorite_del_one, Toast.LENGTH_SHORT).show();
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
        finishOtherActivities(this);
        setPageLayout(R.layout.my_sysato_activity_favorite);
        selectTabView(1);

        hasUser = AccountHelper.getAccessToken(this) != null;
        registerUpdateReceiver();
        initTabs();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case 12: {
                MessageDialog mDialog = new MessageDialog(this);
                dialog = mDialog;
                mDialog.setTitle(R.string.clear_favorite);
                mDialog.setCancelable(false);
                mDialog.setActionListener(new FavoriteClearListener(this));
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
        // The list and badge are refreshed before the base onResume runs.
        if (adapter != null) {
            adapter.refresh();
        }
        refreshFavoriteBadge();
        super.onResume();
    }

}
