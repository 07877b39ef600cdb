/*
 * Hosts one tab's page in a frame container and handles moving between the five tabs. Switching
 * tabs saves the choice, starts the activity for that tab with clear-top and finishes this one, so
 * each tab runs as its own activity. onCreate binds the title bar's tabs and badges. Badge counts
 * come from the video store and the download manager and are refreshed on resume and on handler
 * message 4. onStart2 and onFinish pass theme changes to the title bar, sub-bar, background and
 * popup.
 */
package com.sysato.kankan.activity.myqianxun;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysato.download.manager.DownloadManager;
import com.sysato.kankan.AppPrefs;
import com.sysato.kankan.R;
import com.sysato.kankan.activity.BaseActivity2;
import com.sysato.kankan.activity.account.AccountLoginActivity;
import com.sysato.kankan.activity.account.AccountUnLoginActivity;
import com.sysato.kankan.db.DownloadDbManager;
import com.sysato.kankan.db.VideoDao;
import com.sysato.kankan.dialog.MessageDialog;
import com.sysato.kankan.layout.AccountTitleBar;
import com.sysato.kankan.util.AccountHelper;
import com.sysato.kankan.view.MenuPopupWindow;
import com.sysato.kankan.view.user.AccountSubBar;

/**
 * 我的千寻基本页面，为底部图标点击后的基本框架
 * 此基本中包括历史、收藏、下载、订阅、账户五个标签
 * 用内容viewGroup进行存储不同的页面
 */
public class MySysatoActivity extends BaseActivity2 {
    private static final String TAG = MySysatoActivity.class.getName();

    /** TextView列表，对应不同的服务等数据 */
    private TextView[] tabViews;
    /**各标签上的数字角标*/
    private TextView[] countViews;
    /**当前选中的标签,0历史，1收藏，2下载,3订阅,4账户*/
    protected static int selectedTab = 0;

    /**存储收藏/历史/下载的内容*/
    private FrameLayout pageContainer = null;
    /**过滤栏*/
    protected FilterBarView popupAdapter;
    /**内容适配器，内部会重写getview给不同页面的listview创建不同的view*/
    protected ContentListAdapter menuAdapter;
    /**标题栏*/
    private AccountTitleBar titleBar;
    /**
     * Selected filter index: saved as filter_index when state is saved, restored in onCreate, and
     * passed to the filter view whenever a new popup is built.
     */
    protected int filterIndex = 0;
    /**二级筛选栏*/
    private AccountSubBar subBar;
    /**
     * Shadow view, shown by onStart2 and hidden by onFinish.
     */
    private ImageView shadowView;
    private View accountBackground;
    /**顶部分栏显示的当前页面的title*/
    protected TextView headerView;
    /**编辑/删除栏*/
    protected TextView settingsButton;
    /**
     * Receives filter changes from the popup's filter view; it is attached when showPopup first
     * creates that view.
     */
    private FilterListener popupListener = new TabChangeListener(this);
    private View.OnClickListener settingsClickListener = new AccountClickListener(this);
    /**排序栏*/
    protected TextView sortBar;

    /**
     * Created lazily by showPopup and set to null on each tab switch, so the next showPopup builds
     * a new window.
     */
    protected MenuPopupWindow popupWindow;

    private View.OnClickListener tabClickListener = new TabClickListener(this);

    /**
     * Registered at the start of onCreate and unregistered in onDestroy; the two calls must stay
     * paired, or the system reports a leaked receiver.
     */
    private BroadcastReceiver syncReceiver = new DatabaseReceiver(this);

    /**
     * 监听数据库更新的方法
     */
    private void registerUpdateReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.sysato.kankan.intent.action.update_channel");
        filter.addAction("com.sysato.kankan.intent.action.sync_database");
        filter.addAction("com.sysato.kankan.intent.action.fixed_database");
        registerReceiver(syncReceiver, filter);
    }

    /**
     * 初始化tab键
     */
    private void initTabs() {
        // Dock slot 2 is this screen's; then the favorite and download badges are refreshed.
        initDock(2);
        updateCountBadges();
    }

    /**
     * 绑定5个标签及其数字角标
     */
    private void bindTabViews() {
        // Both arrays are sized for all five tabs, so an index from selectedTab or switchTab maps
        // straight onto a view.
        tabViews = new TextView[5];
        countViews = new TextView[5];

        tabViews[0] = titleBar.tabs[0];
        tabViews[0].setOnClickListener(tabClickListener);
        countViews[0] = titleBar.promoteLabels[0];

        tabViews[1] = titleBar.tabs[1];
        tabViews[1].setOnClickListener(tabClickListener);
        countViews[1] = titleBar.promoteLabels[1];

        tabViews[3] = titleBar.tabs[3];
        tabViews[3].setOnClickListener(tabClickListener);
        countViews[3] = titleBar.promoteLabels[3];


        tabViews[2] = titleBar.tabs[2];
        tabViews[2].setOnClickListener(tabClickListener);
        countViews[2] = titleBar.promoteLabels[2];

        tabViews[4] = titleBar.tabs[4];
        tabViews[4].setOnClickListener(tabClickListener);
        countViews[4] = titleBar.promoteLabels[4];
    }


    @Override
    protected void handleMessage(Message msg) {

        // Message 4 refreshes the badges; every message, handled here or not, is then passed to
        // the base class.
        switch (msg.what) {
        //刷新界面数据
            case 4:
                updateCountBadges();
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }

    protected void setPageView(View view) {
        // Only one page is shown at a time: the old page is removed before the new one fills the
        // container.
        pageContainer.removeAllViews();
        pageContainer.addView(view,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onStart2() {
        super.onStart2();
        titleBar.onStart2();
        accountBackground.setBackgroundResource(R.drawable.background_light);
        subBar.onStart2();
        shadowView.setVisibility(View.VISIBLE);
    }

    protected void showPopup(View anchor) {
        Rect arrowRect;
        // The first call builds the window and its filter view; later calls only move the arrow to
        // the new anchor's on-screen bounds.
        if (popupWindow == null) {
            int[] location = new int[2];
            anchor.getLocationInWindow(location);
            // The arrow rectangle is the anchor's bounds in window coordinates: an anchor at (40,
            // 100) sized 80 by 30 gives (40, 100, 120, 130).
            arrowRect = new Rect(location[0], location[1], location[0] + anchor.getWidth(), location[1] + anchor.getHeight());
            popupWindow = new MenuPopupWindow(this, anchor, arrowRect);
            if (popupAdapter == null) {
                popupAdapter = new FilterBarView(this, this);
                if ((themeMode == 1)) {
                    popupAdapter.onFinish();
                } else {
                    popupAdapter.onStart2();
                }
                popupWindow.attachView(popupAdapter);
                popupAdapter.setFilterListener(popupListener);
            }
            // Restores the remembered filter selection each time a new window is built.
            popupAdapter.selectFilter(filterIndex);
        } else {
            int[] location = new int[2];
            anchor.getLocationInWindow(location);
            arrowRect = new Rect(location[0], location[1], location[0] + anchor.getWidth(), location[1] + anchor.getHeight());
            popupWindow.setAnchor(anchor, arrowRect);
        }

        // The theme is applied on every show, so a theme change since the last show takes effect.
        if ((themeMode == 1)) {
            popupWindow.onFinish();
        } else {
            popupWindow.onStart2();
        }

        popupWindow.showAtAnchorCenter();
    }

    @Override
    public void onFinish() {
        super.onFinish();
        titleBar.onFinish();
        accountBackground.setBackgroundColor(getResources().getColor(R.color.dark_content_bg));
        subBar.onFinish();
        shadowView.setVisibility(View.GONE);
    }

    @Override
    protected Dialog createDialog(int messageId) {
        Dialog dialog = null;

        switch(messageId) {
            case 13:
                // Id 13 gets a loading dialog with the database-fixing text; every other id falls
                // through to the base class.
                dialog = createLoadingDialog(R.string.fixing_database, false);
                break;
            default:
                dialog = super.createDialog(messageId);
                break;
        }

        return dialog;
    }

    protected void updateCountBadges() {
        // The favorite badge shows the number of updated videos and the download badge shows the
        // manager's download count; a count of zero or less hides the badge.
        int updatedFavoriteCount = VideoDao.getUpdatedVideoCount();
        if (updatedFavoriteCount > 0) {
            countViews[1].setVisibility(View.VISIBLE);
            countViews[1].setText(String.valueOf(updatedFavoriteCount));
        } else {
            countViews[1].setVisibility(View.GONE);
        }

        int count = DownloadManager.getDownloadCount();
        if (count > 0) {
            countViews[2].setVisibility(View.VISIBLE);
            countViews[2].setText(String.valueOf(count));
        } else {
            countViews[2].setVisibility(View.GONE);
        }
    }

    protected void selectTabView(int tabIndex) {
        // Only selects this view; other tabs are not deselected here. Tabs 0 and 1 hide the sort
        // bar, tabs 3 and 4 hide the sub-bar, and tab 2 changes neither.
        tabViews[tabIndex].setSelected(true);

        switch (tabIndex) {
            case 0:
                sortBar.setVisibility(View.GONE);
                break;
            case 1:
                sortBar.setVisibility(View.GONE);
                break;
            case 2:
                break;
            case 3:
                subBar.setVisibility(View.GONE);
                break;
            case 4:
                subBar.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Refreshes only the favorite badge's visibility and leaves its number untouched.
     */
    protected void refreshFavoriteBadge() {
        if (VideoDao.getUpdatedVideoCount() > 0) {
            countViews[1].setVisibility(View.VISIBLE);
        } else {
            countViews[1].setVisibility(View.GONE);
        }
    }

    protected void setPageLayout(int layoutId) {
        // The layout is inflated without a parent, so its own root size attributes are not
        // applied; FrameLayout's default params make it fill the container.
        pageContainer.removeAllViews();
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(layoutId, null);
        pageContainer.addView(view);
    }


    /**
     * 选择标签
     * @param channel 标签
     */
    public void switchTab(int channel) {
        // Choosing the current tab does nothing. Otherwise the choice is saved as the last
        // channel, the highlight and popup are reset, and navigateToTab replaces this screen.
        if (channel != selectedTab) {
            selectedTab = channel;
            AppPrefs.setLastChannel(this, selectedTab);
            // Every case sets the popup window to null. Values outside 0 to 4 skip the view
            // changes but still reach navigateToTab, which then returns without starting anything.
            switch (channel) {
                case 0:
                    tabViews[selectedTab].setSelected(false);
                    tabViews[0].setSelected(true);
                    popupWindow = null;
                    break;
                case 1:
                    tabViews[selectedTab].setSelected(false);
                    tabViews[1].setSelected(true);
                    popupWindow = null;
                    break;
                case 2:
                    tabViews[selectedTab].setSelected(false);
                    tabViews[2].setSelected(true);
                    popupWindow = null;
                    break;
                case 3:
                    tabViews[selectedTab].setSelected(false);
                    tabViews[3].setSelected(true);
                    popupWindow = null;
                    break;
                case 4:
                    tabViews[selectedTab].setSelected(false);
                    tabViews[4].setSelected(true);
                    popupWindow = null;
                    break;
                default:
                    break;
            }
            navigateToTab(channel);
        }
    }

    protected void navigateToTab(int tabIndex) {
        Intent intent = new Intent();
        switch (tabIndex) {
            case 0:
                intent.setClass(this, HistoryActivity.class);
                break;
            case 1:
                intent.setClass(this, FavoriteActivity.class);
                break;
            case 2:
                intent.setClass(this, DownloadActivity.class);
                break;
            case 3:
                intent.setClass(this, FeedActivity.class);
                break;
            case 4:
                // The account tab opens the logged-out screen when no access token is stored, and
                // the logged-in screen otherwise.
                if (AccountHelper.getAccessToken((Context) this) == null) {
                    intent.setClass(this, AccountUnLoginActivity.class);
                } else {
                    intent.setClass(this, AccountLoginActivity.class);
                }
                break;
            default:
                // Unknown index: return without starting or finishing anything.
                return;
        }
        // With clear-top, a target already running in this task has the activities above it closed
        // instead of a second copy being stacked. Finishing this screen with no transition makes
        // the switch look like a page change.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // RESULT_OK is set before finish so any caller waiting for a result receives it.
        setResult(RESULT_OK);
        overridePendingTransition(0, 0);
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only a popup that already exists is told about the new screen width.
        if (popupWindow != null) {
            popupWindow.refreshScreenWidth();
        }
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        registerUpdateReceiver();

        // icicle is non-null only when the screen is recreated; in that case the saved filter
        // index is restored, defaulting to 0.
        if (icicle != null) {
            filterIndex = icicle.getInt("filter_index", 0);
        }
        setContentView(R.layout.my_sysato_activity_base);
        titleBar = (AccountTitleBar) findViewById(R.id.account_dock);
        subBar = (AccountSubBar) findViewById(R.id.account_sub);
        accountBackground = findViewById(R.id.account_bg);
        pageContainer = (FrameLayout) findViewById(R.id.page_container);
        shadowView = (ImageView) findViewById(R.id.white_shedow);
        // The sub-bar's views are used under this class's names: clearView as the header,
        // filterView as the settings button and scannerView as the sort bar.
        headerView = subBar.clearView;
        settingsButton = subBar.filterView;
        settingsButton.setOnClickListener(settingsClickListener);
        sortBar = subBar.scannerView;
        //当前选择的标签
        selectedTab = AppPrefs.getLastChannel(this);

        // A show_download extra overrides the saved tab and selects tab 2 for this start; it is
        // not written back to preferences here.
        Intent intent = getIntent();
        if (intent != null) {
            boolean showDownload = intent.getBooleanExtra("show_download", false);
            if (showDownload) {
                selectedTab = 2;
            }
        }
        // Tabs must be bound before initTabs, because updateCountBadges writes into countViews.
        bindTabViews();
        initTabs();

        //数据库需要修复时，弹出修复数据库的Dialog
        if (DownloadDbManager.isNeedFixDatabase(this)) {
            showDialog(40);
        }

    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        MessageDialog messageDialog;

        switch (id) {
            case 40:
                // Dialog 40 cannot be cancelled by back or outside touches, so the user must pick
                // one of its two buttons, which AccountActionCallback handles.
                messageDialog = new MessageDialog(this);
                dialog = messageDialog;

                messageDialog.setTitle(R.string.fix_database);
                messageDialog.setConfirmText(R.string.fix_confirm);
                messageDialog.setCancelText(R.string.no_notify_any_more);

                messageDialog.setCancelable(false);

                messageDialog.setActionListener(new AccountActionCallback(this));
                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }

        return dialog;
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(syncReceiver);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Badges are recounted on every resume, picking up changes made while another screen was
        // in front.
        updateCountBadges();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the filter index is saved here; the selected tab is kept in preferences instead.
        outState.putInt("filter_index", filterIndex);

        super.onSaveInstanceState(outState);
    }

}
