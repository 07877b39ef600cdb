/*
 * Download-list screen that registers a receiver for download, cleanup, channel, sdcard-sync and
 * video-info broadcasts. It fills a ListView through DownloadListAdapter using the saved filter
 * and posts an SD card info update. While the activity is resumed, a periodic refresh task is
 * posted on the handler, and onPause removes it. The context menu acts on the entry held in the
 * adapter's data field, through DownloadManager calls or dialogs. Dialogs are built by id, and the
 * delete progress dialog is advanced by handler message 30 until no downloads remain.
 */
package com.sysato.kankan.activity.myqianxun;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.sysato.download.manager.DownloadManager;
import com.sysato.kankan.AppPrefs;
import com.sysato.kankan.R;
import com.sysato.kankan.db.DownloadDbManager;
import com.sysato.kankan.db.DownloadInfo;
import com.sysato.kankan.dialog.MessageDialog;
import com.sysato.kankan.util.NotificationHelper;
import com.sysato.kankan.util.TextViewHelper;
import com.sysato.kankan.view.MenuPopupWindow;
import com.bravovio.AppConfig;
import com.bravovio.util.PreferenceUtils;

import java.util.ArrayList;

public class DownloadActivity extends MySysatoActivity {
    private static final String TAG2 = DownloadActivity.class.getName();
    /**
     * Delay passed to postDelayed in onResume, so it is in milliseconds; it is static and shared
     * by every instance.
     */
    static long refreshInterval = 1000;
    /**
     * Unit suffixes for formatSize; the index is the number of divisions by 1024, capped at 3.
     */
    private static final String[] UNITS = new String[]{"B", "K", "M", "G"};
    protected SortBarView sortMenu;
    ProgressDialog deleteProgressDialog;
    ListView listView = null;
    DownloadListAdapter downloadAdapter = null;
    String pendingTitle = null;
    /**
     * Entry whose single deletion is being confirmed; onPrepareDialog reads it to build the title
     * of dialog 14.
     */
    DownloadInfo selectedInfo = null;
    private BroadcastReceiver updateReceiver = new DownloadBroadcastReceiver(this);
    private Runnable refreshRunnable = new SdcardInfoUpdater2(this);
    private View.OnClickListener sortClickListener;
    private View.OnClickListener deleteAllClickListener = new ClearCacheClickListener(this);
    private View.OnCreateContextMenuListener contextMenuListener = new DownloadContextMenuListener2(this);
    private AdapterView.OnItemClickListener itemClickListener;
    View.OnClickListener toolbarClickListener;
    Runnable periodicRefresh;
    private SortListener sortChangeListener;

    public DownloadActivity() {
        this.sortClickListener = new DialogClickListener(this);
        this.itemClickListener = new DownloadItemListener(this);
        this.toolbarClickListener = new DownloadItemClickListener2(this);
        this.periodicRefresh = new AdapterRefreshTask(this);
        this.sortChangeListener = new SortChangeListener(this);
    }

    String formatTitle(DownloadInfo info) {
        // A series with more than one episode shows only its title; otherwise the episode title is
        // appended after a space.
        return info.episodeCount > 1 ? info.title : String.format("%s %s", new Object[]{info.title, info.episodeTitle});
    }

    /**
     * Maps status 0 to 3 to the pause, start, finished and failed strings; any other status yields
     * an empty string.
     */
    private static String statusText(Context context, DownloadInfo info) {
        String resStr = "";
        switch (info.status) {
            case 0:
                resStr = context.getString(R.string.download_pause);
                break;
            case 1:
                resStr = context.getString(R.string.download_start);
                break;
            case 2:
                resStr = context.getString(R.string.download_finished);
                break;
            case 3:
                resStr = context.getString(R.string.download_failed);
                break;
        }
        return resStr;
    }

    /**
     * Opens the episodes screen for the entry's video with a right-in, left-out transition; a null
     * entry does nothing.
     */
    void openEpisodes(DownloadInfo info) {
        if (info != null) {
            Intent intent = new Intent(this, DownloadEpisodesActivity.class);
            intent.putExtra("video_id", info.videoId);
            intent.putExtra("video_title", info.title);
            startActivity(intent);
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }
    }

    /**
     * Progress k is kept in hundredths of a percent, from 0 to 10000, so k / 100 and k % 100 give
     * the whole and fractional parts.
     */
    static String progressText(Context context, DownloadInfo info) {
        int k = 0;
        if (info.status == 2) {
            // A finished download shows 100.00 without looking at block sizes.
            k = 10000;
        } else {
            if (info.currentBlockSize > 0) {
                // Example: currentSize 512 of currentBlockSize 2048 gives 0.25 * 10000 = 2500,
                // which is 25.00. A block size of 0 leaves k at 0 and skips the division.
                k = (int) ((((float) info.currentSize) / info.currentBlockSize) * 10000.0f);
            }
            if (info.blockNum > 1) {
                // Adds (finishBlock + 1) whole segments before averaging, so a segment's own
                // progress sits on top of finishBlock + 1 full segments.
                k = ((info.finishBlock + 1) * 10000) + k;
                // Example with blockNum 4, finishBlock 1 and k 2500: (2 * 10000 + 2500) / 4 =
                // 5625, which is shown as 56.25.
                k /= info.blockNum;
            }
        }
        // Passes the status text, the downloaded size (finishSize + currentSize), the whole
        // percent and its remainder to the file_size format.
        return context.getString(R.string.file_size, new Object[]{statusText(context, info), formatSize(info.finishSize + info.currentSize), Integer.valueOf(k / 100), Integer.valueOf(k % 100)});
    }

    private static String formatSize(int bytes) {
        StringBuilder format = new StringBuilder();
        int point = 0;
        int index = 0;
        // The strict > means exactly 1024 stays as 1024B, and dividing stops at index 3, so larger
        // values stay in G.
        while (bytes > 1024) {
            point = bytes % 1024;
            bytes /= 1024;
            index++;
            if (index == UNITS.length - 1) {
                break;
            }
        }
        format.append(bytes);
        if (index > 0) {
            format.append('.');
            // Example: for 1536 bytes, point is 512 and bytes is 1; 512 / 100 = 5 and (512 % 100)
            // / 10 = 1, giving 1.51K. A zero second digit is dropped, so 1126 bytes (point 102)
            // gives 1.1K.
            format.append(point / 100);
            int middle = (point % 100) / 10;
            if (middle > 0) {
                format.append(middle);
            }
        }
        format.append(UNITS[index]);
        return format.toString();
    }

    /**
     * Registers updateReceiver for five app actions; onDestroy unregisters it.
     */
    private void bindTabViews() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.sysato.kankan.intent.action.download_update");
        intentFilter.addAction("com.sysato.kankan.intent.action.finish_clean_download_video");
        intentFilter.addAction("com.sysato.kankan.intent.action.update_channel");
        intentFilter.addAction("com.sysato.kankan.intent.action.sync_download_sdcard_data");
        intentFilter.addAction("com.sysato.kankan.intent.action.get_video_info");
        registerReceiver(this.updateReceiver, intentFilter);
    }

    /**
     * Relies on setPageLayout having run, since it looks up data_list and uses the inherited
     * sortBar and headerView. The adapter is also stored as the inherited menuAdapter, and it is
     * loaded with the filter saved under last_download_type, which defaults to 0.
     */
    private void initViews() {
        this.listView = (ListView) findViewById(R.id.data_list);
        this.downloadAdapter = new DownloadListAdapter(this, this);
        this.listView.setAdapter(this.downloadAdapter);
        this.listView.setOnCreateContextMenuListener(this.contextMenuListener);
        this.listView.setOnItemClickListener(this.itemClickListener);
        this.menuAdapter = this.downloadAdapter;
        this.filterIndex = PreferenceUtils.getInt(this, "last_download_type", 0);
        this.downloadAdapter.loadData(this.filterIndex, null);
        this.listView.setSelection(0);
        this.sortBar.setOnClickListener(this.deleteAllClickListener);
        // sortBar is made visible here only when network and sync are both enabled; onResume later
        // sets it in both cases.
        if (AppConfig.networkAvailable && AppConfig.syncEnabled) {
            this.sortBar.setVisibility(View.VISIBLE);
        }
        this.headerView.setOnClickListener(this.sortClickListener);
    }

    /**
     * Joins each download's display title with newlines for dialog 30. A null list yields the
     * no_scan text, and an empty list yields an empty string.
     */
    private String buildDownloadTitles() {
        ArrayList<DownloadInfo> channelList = DownloadDbManager.getDownloadList();
        if (channelList == null) {
            return getString(R.string.no_scan);
        }
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < channelList.size(); i++) {
            titles.append(formatTitle(channelList.get(i)));
            if (i != channelList.size() - 1) {
                titles.append("\n");
            }
        }
        return titles.toString();
    }

    /**
     * Compares every pair in the list from DownloadDbManager and removes later entries that have
     * the same videoId and the same episode, keeping the first. Returns false when no list comes
     * back, and true otherwise.
     */
    final boolean removeDuplicates() {
        ArrayList<DownloadInfo> channelList = DownloadDbManager.getDownloadList();
        if (channelList == null) {
            return false;
        }
        int i;
        int size = channelList.size();
        for (i = 0; i < size; i++) {
            for (int j = i + 1; j < size; j++) {
                DownloadInfo di = channelList.get(i);
                DownloadInfo dj = channelList.get(j);
                // A negative episode is never treated as a duplicate.
                if (di.videoId == dj.videoId && di.episode == dj.episode && di.episode >= 0) {
                    channelList.remove(j);
                    // Stepping j back and shrinking size makes the next pass look at the element
                    // that slid into slot j.
                    j--;
                    size--;
                }
            }
        }
        return true;
    }

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case 30:
                this.downloadAdapter.refresh();
                if (this.deleteProgressDialog != null && this.deleteProgressDialog.isShowing()) {
                    this.deleteProgressDialog.setProgress(this.deleteProgressDialog.getMax() - DownloadManager.getDownloadCount());
                }
                if (this.deleteProgressDialog != null && this.deleteProgressDialog.isShowing() && DownloadManager.getDownloadCount() == 0) {
                    dismissDialog(38);
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void onStart2() {
        super.onStart2();
        // Light theme: uses the light divider and puts the light sort icon in the first slot of
        // the four-entry drawable array.
        this.listView.setDivider(getResources().getDrawable(R.drawable.list_divide_line_light));
        TextViewHelper.setCompoundDrawables(getApplicationContext(), this.settingsButton, new int[]{R.drawable.sort_icon_light, -1, -1, -1});
    }

    @Override
    protected void showPopup(View anchor) {
        int[] location;
        if (this.popupWindow == null) {
            location = new int[2];
            anchor.getLocationInWindow(location);
            // Example: an anchor at (10, 40) of size 100x30 gives the rectangle (10, 40, 110, 70).
            Rect anchorRect = new Rect(location[0], location[1], location[0] + anchor.getWidth(), location[1] + anchor.getHeight());
            this.popupWindow = new MenuPopupWindow(this, anchor, anchorRect);
            if (this.sortMenu == null) {
                this.sortMenu = new SortBarView(this, this);
                if (this.themeMode == 1) {
                    this.sortMenu.onFinish();
                } else {
                    this.sortMenu.onStart2();
                }
            }
            this.popupWindow.attachView(this.sortMenu);
            this.sortMenu.selectSort(this.filterIndex);
            this.sortMenu.setSortListener(this.sortChangeListener);
        }
        if (this.themeMode == 1) {
            this.popupWindow.onFinish();
        } else {
            this.popupWindow.onStart2();
        }
        this.popupWindow.showAtAnchorCenter();
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // Dark counterpart of onStart2, using the dark divider and the dark sort icon.
        this.listView.setDivider(getResources().getDrawable(R.drawable.list_divide_line_dark));
        TextViewHelper.setCompoundDrawables(getApplicationContext(), this.settingsButton, new int[]{R.drawable.sort_icon_dark, -1, -1, -1});
    }

    @Override
    protected Dialog createDialog(int id) {
        switch (id) {
            case 7:
                return createLoadingDialog(R.string.deleting, false);
            case 9:
                return createLoadingDialog(R.string.scaning, true);
            default:
                return super.createDialog(id);
        }
    }

    /**
     * Posts the SD card info updater; the receiver is registered in bindTabViews.
     */
    protected void postStorageInfoUpdate() {
        this.handler.post(this.refreshRunnable);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean z = false;
        // Returns false without acting when the adapter or its data entry is null.
        if (!(this.downloadAdapter == null || this.downloadAdapter.data == null)) {
            switch (item.getItemId()) {
                case 9:
                    DownloadInfo pi = (DownloadInfo) this.downloadAdapter.data;
                    showNotice(pi.videoId, pi.episode, pi.source);
                    sendBroadcast(new Intent("com.sysato.kankan.intent.action.update_channel"));
                    z = true;
                    break;
                case 11:
                    // Resume (11) and restart (13) need a network; without one, a toast is shown
                    // and true is returned, so the item counts as handled.
                    if (AppConfig.networkAvailable) {
                        DownloadInfo ri = (DownloadInfo) this.downloadAdapter.data;
                        DownloadManager.resumeDownload(this, ri.videoId, ri.episode);
                        sendBroadcast(new Intent("com.sysato.kankan.intent.action.update_channel"));
                        z = true;
                        break;
                    }
                    // 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(this, R.string.no_network_redownload_tip, 0).show();
                    return true;
                case 12:
                    DownloadInfo ci = (DownloadInfo) this.downloadAdapter.data;
                    DownloadManager.pauseDownload(this, ci.videoId, ci.episode);
                    sendBroadcast(new Intent("com.sysato.kankan.intent.action.update_channel"));
                    z = true;
                    break;
                case 13:
                    if (AppConfig.networkAvailable) {
                        DownloadInfo si = (DownloadInfo) this.downloadAdapter.data;
                        DownloadManager.restartDownload(this, si.videoId, si.episode, false);
                        sendBroadcast(new Intent("com.sysato.kankan.intent.action.update_channel"));
                        z = true;
                        break;
                    }
                    Toast.makeText(this, R.string.no_network_redownload_tip, 0).show();
                    return true;
                case 14:
                    // onContextMenuClosed clears data, so the entry is kept in selectedInfo for
                    // dialog 14 to read when it is prepared.
                    this.selectedInfo = (DownloadInfo) this.downloadAdapter.data;
                    showDialog(14);
                    z = true;
                    break;
                case 15:
                    // Case 15 opens the episodes screen and then continues into default, so the
                    // base class also handles the item and decides the result.
                    openEpisodes((DownloadInfo) this.downloadAdapter.data);
                default:
                    z = super.onContextItemSelected(item);
                    break;
            }
        }
        return z;
    }

    @Override
    public void onContextMenuClosed(Menu menu) {
        // Clears the entry the context menu acted on; with null data, onContextItemSelected
        // returns false.
        this.downloadAdapter.data = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Other activities are finished first, then the layout is set, which initViews needs for
        // its view lookups.
        finishOtherActivities((Activity) this);
        setPageLayout(R.layout.my_sysato_activity_download);
        selectTabView(2);
        this.settingsButton.setText(R.string.sort);
        Bundle data = getIntent().getExtras();
        if (data != null) {
            boolean download = data.getBoolean("show_download", false);
            int notifyId = data.getInt("notification_id", -1);
            // A launch with show_download true cancels the notification with the given id and
            // stores channel 2 as the last channel; onNewIntent repeats this for intents sent to a
            // running instance.
            if (download) {
                NotificationHelper.cancelNotification(this, notifyId);
                AppPrefs.setLastChannel(this, 2);
            }
        }
        bindTabViews();
        initViews();
        postStorageInfoUpdate();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        MessageDialog dialog;
        // Ids 13 and 14 are non-cancelable confirmations for clearing all downloads or one
        // download. Ids 29 and 31 are one-button notices, 30 lists the download titles, and 38 is
        // the delete progress dialog.
        switch (id) {
            case 13:
                dialog = new MessageDialog(this);
                dialog.setTitle(R.string.clear_download);
                dialog.setCancelable(false);
                dialog.setActionListener(new ProgressCallback(this));
                return dialog;
            case 14:
                dialog = new MessageDialog(this);
                dialog.setTitle(R.string.clear_one_download);
                dialog.setCancelable(false);
                dialog.setActionListener(new RemoveDownloadCallback(this));
                return dialog;
            case 29:
                dialog = new MessageDialog(this);
                dialog.setTitle(R.string.no_scan);
                dialog.setBigButton(R.string.dialog_ok, false);
                return dialog;
            case 30:
                dialog = new MessageDialog(this);
                dialog.setMessage(buildDownloadTitles());
                dialog.setConfirmText(R.string.reduction);
                dialog.setCancelText(R.string.delete);
                dialog.setBigButton(R.string.dialog_cancel, true);
                dialog.setActionListener(new DownloadCallback(this));
                return dialog;
            case 31:
                dialog = new MessageDialog(this);
                dialog.setTitle(R.string.network_error);
                dialog.setBigButton(R.string.dialog_ok, false);
                return dialog;
            case 38:
                // The progress dialog object is reused, and its max is the download count when the
                // dialog is built; handleMessage advances it from there.
                if (this.deleteProgressDialog == null) {
                    this.deleteProgressDialog = new ProgressDialog(this);
                }
                this.deleteProgressDialog.setMessage(getString(R.string.deleting));
                this.deleteProgressDialog.setIndeterminate(false);
                // Style 1 is ProgressDialog.STYLE_HORIZONTAL, a bar showing progress against max.
                this.deleteProgressDialog.setProgressStyle(1);
                this.deleteProgressDialog.setProgress(0);
                this.deleteProgressDialog.setMax(DownloadManager.getDownloadCount());
                this.deleteProgressDialog.setCancelable(false);
                return this.deleteProgressDialog;
            default:
                return super.onCreateDialog(id);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver registered in bindTabViews before the base teardown.
        unregisterSafely(this.updateReceiver);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle data = intent.getExtras();
        if (data != null) {
            boolean download = data.getBoolean("show_download", false);
            int notifyId = data.getInt("notification_id", -1);
            if (download) {
                NotificationHelper.cancelNotification(this, notifyId);
                AppPrefs.setLastChannel(this, 2);
            }
        }
    }

    @Override
    protected void onPause() {
        // Stops the periodic refresh posted in onResume while the activity is paused.
        this.handler.removeCallbacks(this.periodicRefresh);
        super.onPause();
    }

    @Override
    @Deprecated
    protected void onPrepareDialog(int id, Dialog dialog) {
        // For dialog 14, the title uses the series title when there are several episodes, and
        // otherwise the title plus the episode title when that is not empty. With no selected
        // entry, the text is left as it was.
        if (dialog != null) {
            switch (id) {
                case 14:
                    MessageDialog messageDialog = (MessageDialog) dialog;
                    if (this.selectedInfo != null) {
                        String title = this.selectedInfo.episodeCount > 1 ? this.selectedInfo.title : (TextUtils.isEmpty(this.selectedInfo.episodeTitle) ? this.selectedInfo.title : String.format("%s %s", new Object[]{this.selectedInfo.title, this.selectedInfo.episodeTitle}));
                        messageDialog.setTitleText(getResources().getString(R.string.clear_one_download, new Object[]{title}));
                        break;
                    }
                    break;
            }
            super.onPrepareDialog(id, dialog);
        }
    }

    @Override
    protected void onResume() {
        // Refreshes the list, shows or hides sortBar from the network and sync flags, and
        // schedules periodicRefresh after refreshInterval.
        super.onResume();
        if (this.downloadAdapter != null) {
            this.downloadAdapter.refresh();
        }
        if (AppConfig.networkAvailable && AppConfig.syncEnabled) {
            this.sortBar.setVisibility(View.VISIBLE);
        } else {
            this.sortBar.setVisibility(View.INVISIBLE);
        }
        this.handler.postDelayed(this.periodicRefresh, refreshInterval);
    }
}
