/*
 * Builds the More tab: a list of setting rows that all share one click listener, with row state
 * drawn from broadcasts, app-wide static fields and the user data store. onCreate registers a
 * receiver for new-version, language-change and profile-finished actions, binds every row, fills
 * the VIP and line rows, and starts a profile request when an access token exists. onResume
 * recounts pending messages and the new-version flag. onStart2 and onFinish switch the page and
 * each row between light and dark resources. onCreateDialog builds the update, no-update and
 * line-choice dialogs by id, and onDestroy unregisters the receiver.
 */
package com.sysato.kankan.activity.more;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.View;
import android.widget.TextView;

import com.sysato.kankan.AppPrefs;
import com.sysato.kankan.Kankan;
import com.sysato.kankan.R;
import com.sysato.kankan.activity.BaseActivity2;
import com.sysato.kankan.activity.account.AccountUnLoginActivity;
import com.sysato.kankan.db.UserDataStore;
import com.sysato.kankan.dialog.ListDialog;
import com.sysato.kankan.dialog.MessageDialog;
import com.sysato.kankan.util.DateFormatter;
import com.sysato.kankan.util.AccountHelper;
import com.sysato.kankan.view.more.MoreItemView;
import com.sysato.kankan.view.more.SettingItemView;
import com.bravovio.web.WebLineSettings;

public class MoreActivity extends BaseActivity2 {

    private static final String TAG = MoreActivity.class.getName();

    private View contentBg;
    private View titleBar;
    private View titleShadow;
    /**
     * Left package-private, as are vipItem, lineItem and needsRefresh, so other classes in this
     * package can reach them.
     */
    TextView titleView;

    SettingItemView vipItem;
    private MoreItemView settingItem;
    SettingItemView lineItem;
    private MoreItemView msgItem;
    private MoreItemView commitItem;
    private MoreItemView recommendItem;
    private MoreItemView weiboItem;

    private MoreItemView helpItem;
    private MoreItemView updateItem;
    private MoreItemView infoItem;
    private MoreItemView exitItem;

    boolean needsRefresh = false;

    /**
     * Created together with the activity and registered in onCreate; onDestroy passes this same
     * instance to unregisterSafely.
     */
    private BroadcastReceiver receiver = new MoreActivityReceiver(this);

    /**
     * One listener instance is attached to every row in onCreate, so any per-row behavior has to
     * be decided inside that listener.
     */
    private View.OnClickListener clickListener = new MoreActivityClickListener(this);

    /**
     * Redraws the VIP badge from Kankan.vipDuration.
     */
    final void updateVipDays() {
        vipItem.arrowNum.setText(getResources().getString(R.string.vip_days,
                DateFormatter.formatDurationDays(Kankan.vipDuration)));
        // highlight when at most one week (in seconds) is left
        if (Kankan.vipDuration <= 604800L) {
            // The theme pass runs first, and the red color and bold stroke are applied after it,
            // so they sit on top of whatever the theme sets.
            dispatchTheme(vipItem);
            vipItem.arrowNum.setTextColor(getResources().getColor(R.color.red));
            TextPaint paint = vipItem.arrowNum.getPaint();
            paint.setStrokeWidth(1);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setFakeBoldText(true);
        } else {
            // The stroke width goes back to zero so that a row highlighted earlier loses its bold
            // stroke. For example, 604800 seconds takes the red branch above, while 604801 lands
            // here.
            vipItem.arrowNum.getPaint().setStrokeWidth(0);
            dispatchTheme(vipItem);
        }
    }

    /**
     * When AppPrefs.hasNewVersion is set, the new-version tag is shown and the number slot is made
     * visible; otherwise the icon goes back to the theme and the slot is hidden. The slot text is
     * cleared in both cases, so only the tag image ever shows.
     */
    private void refreshUpdateItem() {
        if (AppPrefs.hasNewVersion == true) {
            updateItem.arrowIcon.setBackgroundResource(R.drawable.setting_new_tag);
            updateItem.arrowNum.setVisibility(View.VISIBLE);
        } else {
            dispatchTheme(updateItem);
            updateItem.arrowNum.setVisibility(View.INVISIBLE);
        }
        updateItem.arrowNum.setText("");
    }

    /**
     * Reads the pending-message count from UserDataStore. Above zero, the num_bg badge is shown;
     * at zero, the icon returns to the theme and the count is hidden. The count is written either
     * way: 3 shows "3" on the badge, and 0 is written but stays invisible.
     */
    private void refreshMsgItem() {
        int msgNum = UserDataStore.countPendingMessages();
        if (msgNum > 0) {
            msgItem.arrowIcon.setBackgroundResource(R.drawable.num_bg);
            msgItem.arrowNum.setVisibility(View.VISIBLE);
        } else {
            dispatchTheme(msgItem);
            msgItem.arrowNum.setVisibility(View.INVISIBLE);
        }
        msgItem.arrowNum.setText(String.valueOf(msgNum));
    }

    @Override
    public void onStart2() {
        super.onStart2();
        titleView.setTextColor(getResources().getColor(R.color.title_text_color_light));
        contentBg.setBackgroundResource(R.drawable.background_light);
        titleBar.setBackgroundColor(Color.TRANSPARENT);
        titleShadow.setVisibility(View.VISIBLE);
        settingItem.onStart2();
        commitItem.onStart2();
        recommendItem.onStart2();
        weiboItem.onStart2();
        helpItem.onStart2();
        updateItem.onStart2();
        infoItem.onStart2();
        exitItem.onStart2();
        msgItem.onStart2();
        lineItem.onStart2();
        applyVipItemTheme();
    }

    @Override
    public void onFinish() {
        super.onFinish();
        titleView.setTextColor(getResources().getColor(R.color.title_text_color_dark));
        contentBg.setBackgroundColor(getResources().getColor(R.color.dark_content_bg));
        titleBar.setBackgroundResource(R.drawable.title_bar_bg_dark);
        titleShadow.setVisibility(View.GONE);
        settingItem.onFinish();
        commitItem.onFinish();
        recommendItem.onFinish();
        weiboItem.onFinish();
        helpItem.onFinish();
        updateItem.onFinish();
        infoItem.onFinish();
        exitItem.onFinish();
        msgItem.onFinish();
        lineItem.onFinish();
        applyVipItemTheme();
    }

    /**
     * The days count is drawn only once it is known for a signed-in user; otherwise the row keeps
     * its log-in or loading text and just takes the theme.
     */
    private void applyVipItemTheme() {
        if (AppPrefs.getUserId(getApplicationContext()) != null && Kankan.vipDuration != 0) {
            updateVipDays();
        } else {
            dispatchTheme(vipItem);
        }
    }

    @Override
    protected Dialog createDialog(final int dialogId) {
        final Dialog dialog = createLoadingDialog(R.string.update_data, true);
        return dialog;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 16 is acted on. It opens AccountUnLoginActivity and closes this page;
        // every code, 16 included, is then passed on to the superclass.
        switch (resultCode) {
            case 16:
                startNextActivity(this, AccountUnLoginActivity.class);
                finish();
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver stays registered for the activity's whole life and is released in
        // onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.sysato.kankan.intent.action.new_version");
        filter.addAction("com.sysato.kankan.intent.action.change_language");
        filter.addAction("com.sysato.kankan.intent.action.get_user_profile_finish");
        registerReceiver(receiver, filter);

        setContentView(R.layout.activity_new_more);
        initDock(4);

        contentBg = findViewById(R.id.content_bg);
        titleBar = findViewById(R.id.title_bar);
        titleShadow = findViewById(R.id.title_shadow);
        titleView = (TextView) findViewById(R.id.title);

        vipItem = (SettingItemView) findViewById(R.id.more_vip);
        vipItem.setOnClickListener(clickListener);

        // A zero vipDuration is treated as "profile not loaded yet". The badge is drawn once the
        // get_user_profile_finish broadcast arrives.
        if (AppPrefs.getUserId(getApplicationContext()) != null) {
            if (Kankan.vipDuration == 0) {
                vipItem.arrowNum.setText(R.string.loading_data);
            } else {
                updateVipDays();
            }
        } else {
            vipItem.arrowNum.setText(R.string.login_after_check);
        }
        // The VIP row never shows its arrow icon; that slot carries only text.
        vipItem.arrowIcon.setVisibility(View.INVISIBLE);

        settingItem = (MoreItemView) findViewById(R.id.more_setting);
        settingItem.setOnClickListener(clickListener);
        lineItem = (SettingItemView) findViewById(R.id.more_line);
        lineItem.setOnClickListener(clickListener);
        msgItem = (MoreItemView) findViewById(R.id.more_msg);
        msgItem.setOnClickListener(clickListener);
        commitItem = (MoreItemView) findViewById(R.id.more_commit);
        commitItem.setOnClickListener(clickListener);
        recommendItem = (MoreItemView) findViewById(R.id.more_recommend);
        recommendItem.setOnClickListener(clickListener);
        weiboItem = (MoreItemView) findViewById(R.id.more_weibo);
        weiboItem.setOnClickListener(clickListener);

        helpItem = (MoreItemView) findViewById(R.id.more_help);
        helpItem.setOnClickListener(clickListener);
        updateItem = (MoreItemView) findViewById(R.id.more_update);
        updateItem.setOnClickListener(clickListener);
        infoItem = (MoreItemView) findViewById(R.id.more_info);
        infoItem.setOnClickListener(clickListener);
        exitItem = (MoreItemView) findViewById(R.id.more_exit);
        exitItem.setOnClickListener(clickListener);

        settingItem.setIconResources(R.drawable.more_setting, R.drawable.more_setting_light);
        // The saved line index picks the label from the setting_line array, so the index has to
        // stay within that array. For example, index 1 shows the array's second entry.
        int lineIndex = WebLineSettings.getLineIndex();
        String[] lineItems = getResources().getStringArray(R.array.setting_line);
        lineItem.arrowNum.setText(lineItems[lineIndex]);
        lineItem.setIconResources(R.drawable.more_line, R.drawable.more_line_light);
        msgItem.setIconResources(R.drawable.more_msg, R.drawable.more_msg_light);
        commitItem.setIconResources(R.drawable.more_commit, R.drawable.more_commit_msg);
        recommendItem.setIconResources(R.drawable.more_recommend, R.drawable.more_recommend_light);
        weiboItem.setIconResources(R.drawable.more_weibo, R.drawable.more_weibo_ligth);
        helpItem.setIconResources(R.drawable.more_help, R.drawable.more_help_light);
        updateItem.setIconResources(R.drawable.more_update, R.drawable.more_update_light);
        infoItem.setIconResources(R.drawable.more_info, R.drawable.more_info_light);
        exitItem.setIconResources(R.drawable.more_exit, R.drawable.more_exit_light);

        // The profile task starts only after every row is bound, and only when an access token is
        // present.
        String token = AccountHelper.getAccessToken(getApplicationContext());
        if (token != null) {
            AccountHelper.createUserProfileTask(this);
        }
    }

    @Override
    protected Dialog onCreateDialog(int dialogId) {
        Dialog dialog = null;
        switch (dialogId) {
            case 3: {
                // When AppPrefs.latestVersion is null, id 3 returns null instead of a dialog.
                if (AppPrefs.latestVersion != null) {
                    MessageDialog messageDialog = new MessageDialog(this);
                    dialog = messageDialog;
                    // The title joins the version name and the description with a blank line
                    // between them.
                    messageDialog.setTitleText(AppPrefs.latestVersion.versionName + "\n\n" + AppPrefs.latestVersion.description);

                    messageDialog.setConfirmText(R.string.update);
                    messageDialog.setCancelText(R.string.no);
                    messageDialog.setActionListener(new MoreActivityCallback(this));
                }
                break;
            }
            case 2: {
                MessageDialog messageDialog = new MessageDialog(this);
                dialog = messageDialog;
                messageDialog.setTitle(R.string.no_need_update);
                messageDialog.setBigButton(R.string.dialog_ok, false);
                break;
            }
            case 35: {
                ListDialog lineDialog = new ListDialog(this, R.array.setting_line, null);
                dialog = lineDialog;
                dialog.setTitle(R.string.line_title);
                lineDialog.setItemListener(new MoreLineChoiceListener(this));
                break;
            }
            default:
                dialog = super.onCreateDialog(dialogId);
                break;
        }
        return dialog;
    }

    @Override
    public void onDestroy() {
        // The receiver is released first, then the dialog is hidden, and the superclass teardown
        // runs last.
        unregisterSafely(receiver);
        hideDialog();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Both rows are recomputed on every resume, before the superclass call, so the badge and
        // the new-version tag pick up changes made while another page was showing.
        refreshMsgItem();
        refreshUpdateItem();
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
