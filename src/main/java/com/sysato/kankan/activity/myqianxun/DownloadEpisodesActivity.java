/*
 * Shows the download entries in a list and lets the user resume, restart, pause, remove or re-open
 * one through a context menu. onCreate reads the launching extras, registers a receiver for four
 * download and channel broadcasts, builds the list with its adapter and listeners, and posts the
 * storage updater to the handler. Context-menu handlers act on the row held in adapter.data, call
 * DownloadManager, then broadcast update_channel, which this activity's own receiver also listens
 * for. Message 30 refreshes the list and drives the deletion progress dialog (id 38) until
 * DownloadManager reports no downloads left, while onResume and onPause start and stop the
 * periodic list refresher.
 */
package com.sysato.kankan.activity.myqianxun;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.sysato.kankan.activity.ContentBaseActivity;
import com.sysato.kankan.db.DownloadDbManager;
import com.sysato.kankan.db.DownloadInfo;
import com.sysato.kankan.dialog.MessageDialog;
import com.sysato.kankan.util.NotificationHelper;
import com.bravovio.AppConfig;

import java.util.ArrayList;

public class DownloadEpisodesActivity extends ContentBaseActivity {
    /**
     * Delay in milliseconds before periodicRefresh runs after each onResume; it is static, so
     * every instance shares it.
     */
    static long updateInterval = 1000L;

    /**
     * Unit suffixes indexed by how many times formatSize divided by 1024; the loop stops at the
     * last index, so no suffix goes past G.
     */
    private static final String[] sizeUnits = { "B", "K", "M", "G" };
    private static final String className = DownloadEpisodesActivity.class.getName();

    ListView listView;
    DownloadEpisodesAdapter adapter;
    ProgressDialog progressDialog;
    DownloadInfo selectedInfo;

    int videoId;
    String currentTitle;

    private BroadcastReceiver downloadReceiver = new DownloadEpisodesReceiver(this);
    private Runnable refreshRunnable = new SdcardInfoUpdater(this);
    private View.OnCreateContextMenuListener contextMenuListener = new DownloadContextMenuListener(
            this);
    private AdapterView.OnItemClickListener itemClickListener = new DownloadItemClickListener(this);

    /**
     * One line of the summary dialog, used by buildDownloadSummary; the episode title is appended
     * as is, whereas onPrepareDialog drops it when empty.
     */
    String describeInfo(DownloadInfo downloadInfo) {
        return String.format("%s %s", downloadInfo.title, downloadInfo.episodeTitle);
    }

    /**
     * Maps the status code to its label resource: 1 start, 2 finished, 3 failed, 0 paused; any
     * other code yields the empty string, so the progress text then begins with no label.
     */
    private static String getStatusText(Context context, DownloadInfo downloadInfo) {
        String text = "";
        switch (downloadInfo.status) {
            case 1: {
                text = context.getString(R.string.download_start);
                break;
            }
            case 2: {
                text = context.getString(R.string.download_finished);
                break;
            }
            case 3: {
                text = context.getString(R.string.download_failed);
                break;
            }
            case 0: {
                text = context.getString(R.string.download_pause);
                break;
            }
        }
        return text;
    }

    /**
     * With several blocks the overall figure is (finished blocks plus the current block's
     * fraction) over the block count. Example: blockNum 4, finishBlock 1, half of the block
     * done gives pgr 5000 first, then (5000 + 2 * 10000) / 4 = 6250, shown as 62.50.
     */
    static String getProgressText(Context context, DownloadInfo downloadInfo) {
        // progress in hundredths of a percent
        int pgr = 0;
        // A finished download shows the full 10000 whatever the stored sizes are.
        if (downloadInfo.status == 2) {
            pgr = 10000;
        } else {
            // Fraction of the current block in hundredths of a percent, skipped when the block
            // size is zero or negative so pgr stays 0; for example 300 of 1200 bytes gives 0.25 *
            // 10000 = 2500.
            if (downloadInfo.currentBlockSize > 0) {
                pgr = (int) (downloadInfo.currentSize / (float) downloadInfo.currentBlockSize * 10000);
            }
            if (downloadInfo.blockNum > 1) {
                pgr = (pgr + (downloadInfo.finishBlock + 1) * 10000) / downloadInfo.blockNum;
            }
        }
        // Arguments to the file_size format: the status label, the bytes so far (current block
        // plus finished blocks) through formatSize, then the whole and fractional parts of the
        // percentage, so 6250 passes 62 and 50.
        return context.getString(R.string.file_size, getStatusText(context, downloadInfo),
                formatSize(downloadInfo.currentSize + downloadInfo.finishSize), pgr / 100,
                pgr % 100);
    }

    /**
     * Reduces a byte count by repeated division by 1024 and keeps only the remainder of the last
     * division for the decimals. Trace for 1536: vp 512, vl 1, i 1, giving "1.", then 512/100 = 5,
     * then 12/10 = 1, so "1.51K". Exactly 1024 is not divided because the test is >, so it gives
     * "1024B"; zero or negative input gives a plain byte value such as "0B".
     */
    private static String formatSize(int vl) {
        int vp = 0;
        int i = 0;
        StringBuilder sb = new StringBuilder();
        while (vl > 1024) {
            vp = vl % 1024;
            vl = vl / 1024;
            i++;
            // Stops once the G unit is reached so the index stays within sizeUnits.
            if (i == sizeUnits.length - 1) {
                break;
            }
        }
        sb.append(vl);
        if (i > 0) {
            sb.append('.');
            sb.append(vp / 100);
            // The second decimal digit is written only when nonzero, so a remainder of 505 prints
            // as ".5" rather than ".50".
            int second = (vp % 100) / 10;
            if (second > 0) {
                sb.append(second);
            }
        }
        sb.append(sizeUnits[i]);
        return sb.toString();
    }

    /**
     * Registered in onCreate and removed in onDestroy through unregisterSafely; update_channel is
     * also the action this activity broadcasts after each context-menu action.
     */
    private void registerUpdateReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.sysato.kankan.intent.action.download_update");
        intentFilter.addAction("com.sysato.kankan.intent.action.finish_clean_download_video");
        intentFilter.addAction("com.sysato.kankan.intent.action.update_channel");
        intentFilter.addAction("com.sysato.kankan.intent.action.get_video_info");
        registerReceiver(downloadReceiver, intentFilter);
    }

    /**
     * Needs setContentLayout to have run first so findViewById can find data_list.
     */
    private void setupList() {
        listView = (ListView) findViewById(R.id.data_list);
        adapter = new DownloadEpisodesAdapter(this, this);
        listView.setAdapter(adapter);
        listView.setOnCreateContextMenuListener(contextMenuListener);
        listView.setOnItemClickListener(itemClickListener);
        listView.setSelection(0);
    }

    /**
     * Builds the message of dialog 30: one describeInfo line per download, joined by newlines with
     * none after the last; a null list gives the no_scan text and an empty list gives an empty
     * string.
     */
    private String buildDownloadSummary() {
        ArrayList<DownloadInfo> info = DownloadDbManager.getDownloadList();
        if (info == null) {
            return getString(R.string.no_scan);
        } else {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < info.size(); i++) {
                sb.append(describeInfo(info.get(i)));
                if (i != info.size() - 1) {
                    sb.append("\n");
                }
            }
            return sb.toString();
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case 30:
                adapter.refresh();
                if (progressDialog != null && progressDialog.isShowing()) {
                    // Progress counts downloads already gone: max was set to the download count
                    // when dialog 38 was created, so max 5 with 2 left shows 3.
                    progressDialog.setProgress(progressDialog.getMax()
                            - DownloadManager.getDownloadCount());
                }
                // Once no downloads remain the deletion dialog is dismissed; the null check covers
                // message 30 arriving before dialog 38 was ever created.
                if (progressDialog != null && progressDialog.isShowing() &&
                        DownloadManager.getDownloadCount() == 0) {
                    dismissDialog(38);
                }
                break;
        }
    }

    @Override
    public void onStart2() {
        super.onStart2();
        // Light divider here and dark divider in onFinish; each call replaces the drawable the
        // other set.
        listView.setDivider(getResources().getDrawable(R.drawable.list_divide_line_light));
    }

    @Override
    public void onFinish() {
        super.onFinish();
        listView.setDivider(getResources().getDrawable(R.drawable.list_divide_line_dark));
    }

    @Override
    protected Dialog createDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case 9:
                dialog = createLoadingDialog(R.string.scaning, true);
                break;
            case 7:
                dialog = createLoadingDialog(R.string.deleting, false);
                break;
            default:
                dialog = super.createDialog(id);
                break;
        }
        return dialog;
    }

    protected void updateStorageInfo() {
        // Posts rather than runs refreshRunnable, so it executes later on the handler's looper,
        // after onCreate has returned.
        handler.post(refreshRunnable);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean returnValue = false;
        // Every action works on the row stored in adapter.data; when it is null nothing runs and
        // false is returned without consulting the base class.
        if (adapter != null && adapter.data != null) {
            switch (item.getItemId()) {
                case 11:
                    // Resume (11) and restart (13) need the network and only show a toast without
                    // it; the item is still reported as handled.
                    if (!AppConfig.networkAvailable) {
                        Toast.makeText(this, R.string.no_network_redownload_tip,
                                Toast.LENGTH_SHORT).show();
                    } else {
                        DownloadInfo info = (DownloadInfo) adapter.data;
                        DownloadManager.resumeDownload(this, info.videoId, info.episode);
                        sendBroadcast(new Intent("com.sysato.kankan.intent.action.update_channel"));
                    }
                    returnValue = true;
                    break;
                case 13:
                    if (!AppConfig.networkAvailable) {
                        Toast.makeText(this, R.string.no_network_redownload_tip,
                                Toast.LENGTH_SHORT).show();
                    } else {
                        DownloadInfo info = (DownloadInfo) adapter.data;
                        DownloadManager.restartDownload(this, info.videoId, info.episode, false);
                        sendBroadcast(new Intent("com.sysato.kankan.intent.action.update_channel"));
                    }
                    returnValue = true;
                    break;
                // Pause runs without a network check.
                case 12:
                    DownloadInfo info = (DownloadInfo) adapter.data;
                    DownloadManager.pauseDownload(this, info.videoId, info.episode);
                    sendBroadcast(new Intent("com.sysato.kankan.intent.action.update_channel"));
                    returnValue = true;
                    break;
                case 14:
                    // Remembered for onPrepareDialog, which builds the title of dialog 14 from it;
                    // that dialog's answer goes to DownloadRemoveListener.
                    selectedInfo = (DownloadInfo) adapter.data;
                    showDialog(14);
                    returnValue = true;
                    break;
                case 9:
                    DownloadInfo downInfo = (DownloadInfo) adapter.data;
                    // The download's source is passed as the third argument to showNotice.
                    showNotice(downInfo.videoId, downInfo.episode, downInfo.source);
                    sendBroadcast(new Intent("com.sysato.kankan.intent.action.update_channel"));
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
    public void onContextMenuClosed(Menu menu) {
        // Clears the selected row when the menu closes, so later context-item calls do not act on
        // a stale entry.
        adapter.data = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finishOtherActivities(this);
        setContentLayout(R.layout.my_sysato_activity_download_eps);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            videoId = extras.getInt("video_id");
            String videoTitle = extras.getString("video_title");
            if (!TextUtils.isEmpty(videoTitle)) {
                setTitle(videoTitle);
            }

            // When opened from a download notification, that notification is cancelled and the
            // last channel preference is set to 2; notification_id defaults to -1 when absent.
            boolean showOrNot = extras.getBoolean("show_download", false);
            int notificationId = extras.getInt("notification_id", -1);
            if (showOrNot) {
                NotificationHelper.cancelNotification(this, notificationId);
                AppPrefs.setLastChannel(this, 2);
            }
        }
        registerUpdateReceiver();
        setupList();
        updateStorageInfo();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case 30: {
                // Summary dialog listing every download, with reduction as confirm, delete as
                // cancel and a cancel big button; answers go to DownloadDialogListener.
                MessageDialog rsDialog = new MessageDialog(this);
                dialog = rsDialog;
                rsDialog.setMessage(buildDownloadSummary());
                rsDialog.setConfirmText(R.string.reduction);
                rsDialog.setCancelText(R.string.delete);
                rsDialog.setBigButton(R.string.dialog_cancel, true);
                rsDialog.setActionListener(new DownloadDialogListener(this));
                break;
            }
            case 13: {
                MessageDialog mDialog = new MessageDialog(this);
                dialog = mDialog;
                mDialog.setTitle(R.string.clear_download);
                mDialog.setCancelable(false);
                mDialog.setActionListener(new DownloadCleanListener(this));
                break;
            }
            case 31: {
                MessageDialog mDialog = new MessageDialog(this);
                dialog = mDialog;
                mDialog.setTitle(R.string.network_error);
                mDialog.setBigButton(R.string.dialog_ok, false);
                break;
            }
            case 14: {
                MessageDialog mDialog = new MessageDialog(this);
                dialog = mDialog;
                mDialog.setTitle(R.string.clear_one_download);

                mDialog.setCancelable(false);
                mDialog.setActionListener(new DownloadRemoveListener(this));
                break;
            }
            case 29: {
                MessageDialog mDialog = new MessageDialog(this);
                dialog = mDialog;
                mDialog.setTitle(R.string.no_scan);
                mDialog.setBigButton(R.string.dialog_ok, false);
                break;
            }
            case 38: {
                // The ProgressDialog instance is reused. Android's managed dialogs call
                // onCreateDialog only the first time an id is shown, until it is removed, so
                // setMax records the download count at that moment.
                if (null == progressDialog) {
                    progressDialog = new ProgressDialog(this);
                }
                progressDialog.setMessage(getString(R.string.deleting));
                progressDialog.setIndeterminate(false);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setProgress(0);
                progressDialog.setMax(DownloadManager.getDownloadCount());
                progressDialog.setCancelable(false);
                dialog = progressDialog;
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
        unregisterSafely(downloadReceiver);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Same handling of the notification extras as onCreate, for an intent delivered to the
        // running activity.
        Bundle extras = intent.getExtras();
        if (extras != null) {
            boolean showOrNot = extras.getBoolean("show_download", false);
            int notificationId = extras.getInt("notification_id", -1);
            if (showOrNot) {
                NotificationHelper.cancelNotification(this, notificationId);
                AppPrefs.setLastChannel(this, 2);
            }
        }
    }

    @Override
    protected void onPause() {
        // Stops the refresher scheduled in onResume so it does not run while paused and is not
        // queued twice on the next resume.
        handler.removeCallbacks(periodicRefresh);
        super.onPause();
    }

    @Deprecated
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        if (dialog != null) {
            switch (id) {
                case 14: {
                    MessageDialog mDialog = (MessageDialog) dialog;
                    if (selectedInfo != null) {
                        // Runs on every showDialog(14), so the title follows the current
                        // selectedInfo; an empty episode title leaves just the video title, and a
                        // null selectedInfo leaves the title as created.
                        String name = TextUtils.isEmpty(selectedInfo.episodeTitle) ?
                                selectedInfo.title : String.format("%s %s", selectedInfo.title,
                                        selectedInfo.episodeTitle);
                        mDialog.setTitleText(getResources().getString(
                                R.string.clear_one_download, name));
                    }
                    break;
                }
            }
            super.onPrepareDialog(id, dialog);
        }
    }

    /**
     * Scheduled in onResume and removed in onPause.
     */
    Runnable periodicRefresh = new DownloadListRefresher(this);

    @Override
    protected void onResume() {
        super.onResume();

        // Refreshes at once, then schedules periodicRefresh after updateInterval milliseconds.
        if (adapter != null) {
            adapter.refresh();
        }
        handler.postDelayed(periodicRefresh, updateInterval);
    }

    View.OnClickListener clickListener = new DownloadButtonClickListener(this);
}
