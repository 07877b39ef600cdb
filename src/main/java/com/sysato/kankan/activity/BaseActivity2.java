/*
 * Base for screens with a five-item dock bar at the bottom. Subclasses call initDock with the
 * selected index; after that, the theme callbacks restyle the bar and its items, and refreshBadges
 * toggles marks on the third and fifth items from video, download and message counts. It also
 * handles app-wide behaviour: the back key opens an exit confirmation dialog, onStart may show a
 * new-version or mobile-network dialog, and a receiver listens for network and channel broadcasts.
 * Destroying it with exitApp set broadcasts an exit action to other activities.
 */
package com.sysato.kankan.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.sysato.download.manager.DownloadManager;
import com.sysato.kankan.AppPrefs;
import com.sysato.kankan.R;
import com.sysato.kankan.db.UserDataStore;
import com.sysato.kankan.db.VideoDao;
import com.sysato.kankan.dialog.MessageDialog;
import com.sysato.kankan.view.DockBarItem;
import com.sysato.kankan.view.DockBarView;
import com.bravovio.AppConfig;

public class BaseActivity2 extends ThemeAwareActivity {
    private static final String TAG = BaseActivity2.class.getName();

    // 底部条
    public DockBarView dockBar;
    /**
     * Both arrays are filled by initDock and indexed 0 to 4 in dock order; dockMarks holds each
     * item's mark view.
     */
    private DockBarItem[] dockItems;
    private View[] dockMarks;

    // 退出
    boolean exitApp = false;
    
    /**
     * Index of the highlighted dock item. It is -1 until initDock runs, and the theme callbacks
     * index dockItems with it, so they need a value from 0 to 4.
     */
    int selectedIndex = -1;
    
    // broadcastReceiver
    private BroadcastReceiver channelReceiver = new ChannelUpdateReceiver(this);
    
    // 点击事件
    private View.OnClickListener clickListener = new ButtonClickListener(this);

    /**
     * Light styling: sets the light dock background, runs each item's onStart2, then colours the
     * selected item's title gold.
     */
    @Override
    public void onStart2() {
        super.onStart2();
    	dockBar.backgroundImage.setImageResource(R.drawable.dock_bar_bg_light);
        for (int i = 0; i < 5; i++){
        	dockItems[i].onStart2();
        }
        // Done after the loop, so gold is the last colour this method sets on the selected title.
        dockItems[selectedIndex].title.setTextColor(this.getResources().getColor(R.color.gold));
    }

    /**
     * Dark counterpart of onStart2, using the dark dock background and each item's onFinish; the
     * selected title is gold in both themes.
     */
    @Override
    public void onFinish() {
        super.onFinish();
    	dockBar.backgroundImage.setImageResource(R.drawable.dock_bar_bg_dark);
    	for (int i = 0; i < 5; i++){
        	dockItems[i].onFinish();
        }
        dockItems[selectedIndex].title.setTextColor(this.getResources().getColor(R.color.gold));
    }
    
    @Override
    public boolean dispatchKeyEvent(KeyEvent ev) {
        // Only key-down events are checked. The back key is consumed here and never reaches the
        // default handling, so it opens a dialog instead of closing the activity.
        if (ev.getAction() == KeyEvent.ACTION_DOWN) {
            switch (ev.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK: {
                    // Dialog 1 warns that downloads are still running; dialog 0 is the plain exit
                    // confirmation.
                    if (DownloadManager.hasDownloading()) {
                        notifyShown = true;
                        showDialog(1);
                    } else {
                        notifyShown = true;
                        showDialog(0);
                    }
                    return true;
                }
            }
        }

        return super.dispatchKeyEvent(ev);
    }
    
    /**
     * Must be called before onResume, because onResume calls refreshBadges, which reads dockMarks;
     * selectedIndex must be 0 to 4. Binds the bar's five items to the shared click listener in
     * order, marks the selected one as selected and sets the badges.
     */
    protected final void initDock(int selectedIndex){
    	// 底部条
        dockBar = (DockBarView) findViewById(R.id.dock_bar);
        dockItems = new DockBarItem[5];
        dockMarks = new View[5];
    	
        dockItems[0] = dockBar.firstItem;
        dockItems[0].setOnClickListener(clickListener);
        dockMarks[0] = dockItems[0].mark;

        dockItems[1] = dockBar.secondItem;
        dockItems[1].setOnClickListener(clickListener);
        dockMarks[1] = dockItems[1].mark;
        
        dockItems[2] = dockBar.thirdItem;
        dockItems[2].setOnClickListener(clickListener);
        dockMarks[2] = dockItems[2].mark;

        dockItems[3] = dockBar.fourthItem;
        dockItems[3].setOnClickListener(clickListener);
        dockMarks[3] = dockItems[3].mark;
        
        dockItems[4] = dockBar.fifthItem;
        dockItems[4].setOnClickListener(clickListener);
        dockMarks[4] = dockItems[4].mark;
        
        this.selectedIndex = selectedIndex;
        dockItems[selectedIndex].setSelected(true);
        refreshBadges();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent intent) {
    	// Request code 15 with RESULT_OK closes this activity; every result is then passed on to
    	// the superclass.
    	switch (requestCode) {
        case 15:
        	if (resultCode == RESULT_OK){
        		finish();
            }
        	break;
        default:
        	break;
    	}    	
        super.onActivityResult(requestCode, resultCode, intent);
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        
        dockBar.refresh();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One receiver handles both the network-change and the channel-update actions; it is
        // unregistered in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.sysato.kankan.intent.action.notify_network_change");
        filter.addAction("com.sysato.kankan.intent.action.update_channel");
        registerReceiver(channelReceiver, filter);
        if (getIntent() != null){
        	// 运行时新开activity, 取参数
        	Bundle bundle = getIntent().getExtras();
            if (bundle != null){
            	// A push_message_url extra, when present, is handed to handlePushUrl as the
            	// activity is created.
            	handlePushUrl(bundle.getString("push_message_url"));
            }
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case 0: { // 正常退出
                MessageDialog d = new MessageDialog(this);
                dialog = d;
                d.setTitle(R.string.confirm_exit);
                d.setCancelable(false);
                d.setActionListener(new LaunchCallback(this));
                break;
            }

            case 1: { // 有下载任务
                MessageDialog d = new MessageDialog(this);
                dialog = d;
                d.setCancelable(false);
                d.setTitle(R.string.confirm_exit_has_download);
                d.setActionListener(new ResumeCallback(this));
                break;
            }

           
            case 3: { // 版本更新
                // Returns null when no latest version is known, so no dialog is shown for id 3.
                if (AppPrefs.latestVersion == null) {
                    break;
                }

                MessageDialog dlg = new MessageDialog(this);
                dialog = dlg;
                dlg.setCancelable(false);
                dlg.setMessage(AppPrefs.latestVersion.versionName + "\n\n"
                        + AppPrefs.latestVersion.description);
                
                dlg.setConfirmText(R.string.update);
                dlg.setCancelText(R.string.no);
                dlg.setActionListener(new UpdateCheckCallback(this));

                // Only optional updates offer the "no notify any more" button; a forced update
                // leaves just confirm and cancel.
                if (!AppPrefs.latestVersion.forceUpdate) {
                    dlg.setBigButton(R.string.no_notify_any_more, true);
                    dlg.setBigButtonListener(new DismissCallback(this));
                }
                break;
            }

            default: {
                // Ids not handled here, such as 6 from onStart, are built by the superclass.
                dialog = super.onCreateDialog(id);
                break;
            }

        }
        return dialog;
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered before super.onDestroy, and the exit broadcast is sent
        // after it, only when exitApp was set.
        unregisterSafely(channelReceiver);
        super.onDestroy();
        
        if (exitApp) {
            // 通知所有activity一起退出.
            sendBroadcast(new Intent("com.sysato.kankan.intent.action.exit_app"));
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Badges are recomputed on every resume, so counts that changed while another screen was
        // shown appear on return.
        refreshBadges();
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        
        // A first run clears the first-run flag and the version-changed flag together; otherwise a
        // pending version-changed flag is simply cleared.
        if (AppPrefs.firstRun) {
            AppPrefs.setFirstRun(this, false);
            AppPrefs.versionChanged = false;
        } else if (AppPrefs.versionChanged) {
        	AppPrefs.versionChanged = false;
        }

        // The new-version dialog takes precedence, and hasUnreadNewVersion is cleared so it is not
        // shown again until the flag is set again. The network tip (dialog 6) is shown only when a
        // network is available but not Wi-Fi, the tip is enabled, and it has not been shown yet.
        if (AppPrefs.hasUnreadNewVersion && AppPrefs.isNotifyNewVersion(this)) {
            notifyShown = true;
            showDialog(3);
            AppPrefs.hasUnreadNewVersion = false;
        } else if (AppConfig.networkAvailable && !AppConfig.wifiConnected
                && AppPrefs.isNotifyNetwork(this) && !AppPrefs.networkTipShown) {
            notifyShown = true;
            showDialog(6);
        }
    }
    
    @Override
    protected void onStop() {
        super.onStop();
    }
    
    /**
     * The third item's mark shows when updated videos plus running downloads exceed zero; the
     * fifth item's mark shows when there are pending messages.
     */
    protected void refreshBadges() {
        if (VideoDao.getUpdatedVideoCount() + DownloadManager.countDownloading() > 0) {
            dockMarks[2].setVisibility(View.VISIBLE);
        } else {
            dockMarks[2].setVisibility(View.GONE);
        }

        if (UserDataStore.countPendingMessages() > 0) {
            dockMarks[4].setVisibility(View.VISIBLE);
        } else {
            dockMarks[4].setVisibility(View.GONE);
        }
    }
}
