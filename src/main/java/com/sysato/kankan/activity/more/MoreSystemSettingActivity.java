/*
 * Builds the system-settings screen. refreshSettings reads each stored preference into its
 * SettingItemView on every resume, and clicks write changes back through listener classes that
 * hold this activity. Toggle rows have one listener on the row and another on its arrow icon; row
 * listeners such as BufferPlayerClickListener just forward the click to the icon. onStart2 applies
 * the light skin and onFinish the dark one, recoloring the text under the container and restyling
 * each row, and applySkin saves the choice before picking one. Cache size is computed on a thread
 * started in onCreate, and one ProgressDialog is reused for progress messages.
 */
package com.sysato.kankan.activity.more;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysato.kankan.AppPrefs;
import com.sysato.kankan.R;
import com.sysato.kankan.activity.ContentBaseActivity;
import com.sysato.kankan.cache.CacheManager;
import com.sysato.kankan.dialog.ListDialog;
import com.sysato.kankan.dialog.MessageDialog;
import com.sysato.kankan.view.more.SettingItemView;
import com.bravovio.imageloader.CacheDir;

import java.io.File;
import java.text.DecimalFormat;

public class MoreSystemSettingActivity extends ContentBaseActivity {
    
    private static final String TAG = MoreSystemSettingActivity.class.getName();
    
    /**
     * Registered in onCreate for finish_clean_download_video and select_dir, and unregistered in
     * onDestroy.
     */
    private BroadcastReceiver receiver = new SystemSettingReceiver(this);
    
    /**
     * Created on the first show and reused until dismissDialog2 sets it back to null.
     */
    private ProgressDialog progressDialog;
    
    SettingItemView picSetting;
    
    SettingItemView pageSetting;
    
    SettingItemView pathSetting;
    
    SettingItemView threeGSetting;
    
    SettingItemView bufferPlayerSetting;
    
    SettingItemView softDecoderSetting;
    
    SettingItemView notificationSetting;
    
    SettingItemView networkSetting;
    
    SettingItemView likeSetting;
    
    SettingItemView lightSetting;
    
    SettingItemView darkSetting;
    
    private SettingItemView languageSetting;
    
    private LinearLayout container;
    
    /**
     * In bindViews this PushToggleListener goes on the notification row's arrow icon, while
     * notificationToggleListener goes on the row itself.
     */
    private View.OnClickListener notificationClickListener = new PushToggleListener(this);
    
    private View.OnClickListener likeClickListener = new GuessRowClickListener(this);
    
    private View.OnClickListener likeToggleListener = new GuessToggleListener(this);
    
    private View.OnClickListener skinClickListener = new SkinSelectListener(this);
    
    private View.OnClickListener notificationToggleListener = new NotifyRowClickListener(this);
    
    private View.OnClickListener networkToggleListener = new NetworkPushToggleListener(this);
    
    private View.OnClickListener networkClickListener = new WifiRowClickListener(this);
    
    private View.OnClickListener threeGToggleListener = new WifiDownloadToggleListener(this);
    
    private View.OnClickListener threeGClickListener = new Setting3gClickListener(this);
    
    private View.OnClickListener bufferToggleListener = new BufferPlayerToggleListener(this);
    
    private View.OnClickListener bufferClickListener = new BufferPlayerClickListener(this);
    
    private View.OnClickListener softDecoderToggleListener = new SoftDecoderToggleListener(this);
    
    private View.OnClickListener softDecoderClickListener = new SoftDecoderRowClickListener(this);
    
    private View.OnClickListener languageClickListener = new CacheDirDialogListener(this);
    
    private View.OnClickListener pathClickListener = new ShowDialog39Listener(this);
    
    private View.OnClickListener pageClickListener = new ClearPageCacheListener(this);
    
    private View.OnClickListener picClickListener = new ClearCacheListener(this);
    
    /**
     * Run once on its own thread from onCreate, off the UI thread.
     */
    private Runnable cacheSizeTask = new CacheSizeComputeRunnable(this);
    
    /**
     * Sums file lengths depth-first through every subdirectory; a missing directory, or one whose
     * listing returns null, adds 0. A folder holding a 100-byte file and a subfolder with a
     * 50-byte file gives 150.
     */
    private long calculateDirSize(File dir) {
        long size = 0;
        if (dir.exists()) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    if (files[i].isDirectory()) {
                        size += calculateDirSize(files[i]);
                    } else {
                        size += files[i].length();
                    }
                }
            }
        }
        return size;
    }
    
    /**
     * Picks the largest binary unit the size reaches, with thresholds 1024, 1024^2 and 1024^3, and
     * prints two decimals: 1536 gives 1.50K and 3145728 gives 3.00M. Anything of 1073741824 bytes
     * or more stays in G.
     */
    private String formatSize(long size) {
        DecimalFormat df = new DecimalFormat("#.00");
        String resultSize = "";
        if (size < 1024) {
            resultSize = df.format((double) size) + "B";
        } else if (size < 1048576) {
            resultSize = df.format(size / (double) 1024) + "K";
        } else if (size < 1073741824) {
            resultSize = df.format(size / (double) 1048576) + "M";
        } else {
            resultSize = df.format(size / (double) 1073741824) + "G";
        }
        
        return resultSize;
    }
    
    /**
     * Descends only through LinearLayout children: TextViews directly inside a LinearLayout are
     * recolored, but v itself and TextViews inside other ViewGroup types are left as they are.
     */
    private void setTextColorRecursively(View v, int color) {
        if (v instanceof LinearLayout) {
            LinearLayout ll = (LinearLayout) v;
            int childCount = ll.getChildCount();
            
            if (childCount > 0) {
                for (int i = 0; i < childCount; i++) {
                    View child = ll.getChildAt(i);
                    if (child instanceof TextView) {
                        ((TextView) child).setTextColor(color);
                    }
                    
                    if (child instanceof LinearLayout) {
                        setTextColorRecursively(child, color);
                    }
                }
            }
        }
    }
    
    /**
     * Must run after setContentLayout, since every row is looked up in that layout.
     */
    private void bindViews() {
        container = (LinearLayout) findViewById(R.id.more_container);
        picSetting = (SettingItemView) findViewById(R.id.setting_pic);
        pageSetting = (SettingItemView) findViewById(R.id.setting_page);
        pathSetting = (SettingItemView) findViewById(R.id.setting_path);
        threeGSetting = (SettingItemView) findViewById(R.id.setting_3g);
        networkSetting = (SettingItemView) findViewById(R.id.setting_network);
        bufferPlayerSetting = (SettingItemView) findViewById(R.id.setting_buffer_player);
        softDecoderSetting = (SettingItemView) findViewById(R.id.setting_soft_decoder);
        notificationSetting = (SettingItemView) findViewById(R.id.setting_notification);
        likeSetting = (SettingItemView) findViewById(R.id.setting_like);
        lightSetting = (SettingItemView) findViewById(R.id.setting_light);
        darkSetting = (SettingItemView) findViewById(R.id.setting_dark);
        languageSetting = (SettingItemView) findViewById(R.id.setting_language);
        
        picSetting.setOnClickListener(picClickListener);
        pageSetting.setOnClickListener(pageClickListener);
        pathSetting.setOnClickListener(pathClickListener);
        
        // For the buffer-player row, the row listener forwards to the icon and the icon's listener
        // does the toggling.
        bufferPlayerSetting.setOnClickListener(bufferClickListener);
        bufferPlayerSetting.arrowIcon.setOnClickListener(bufferToggleListener);
        
        softDecoderSetting.setOnClickListener(softDecoderClickListener);
        softDecoderSetting.arrowIcon.setOnClickListener(softDecoderToggleListener);
        
        threeGSetting.setOnClickListener(threeGClickListener);
        threeGSetting.arrowIcon.setOnClickListener(threeGToggleListener);
        
        networkSetting.setOnClickListener(networkClickListener);
        networkSetting.arrowIcon.setOnClickListener(networkToggleListener);
        
        notificationSetting.setOnClickListener(notificationToggleListener);
        notificationSetting.arrowIcon.setOnClickListener(notificationClickListener);
        
        lightSetting.setOnClickListener(skinClickListener);
        darkSetting.setOnClickListener(skinClickListener);
        likeSetting.setOnClickListener(likeClickListener);
        likeSetting.arrowIcon.setOnClickListener(likeToggleListener);
        
        languageSetting.setOnClickListener(languageClickListener);
    }
    
    /**
     * Pushes every stored preference into its row, setting both the icon's selected state and the
     * matching title; onResume calls it each time the screen returns.
     */
    final void refreshSettings() {
        // The page-cache row is disabled when the cache manager reports no cached data. It is never
        // enabled again here.
        if (!CacheManager.hasAnyData(this)) {
            pageSetting.setEnabled(false);
        }
        
        pathSetting.detailText.setText(AppPrefs.getDownloadPath(this));
        
        if (AppPrefs.hasBufferPlayer(this)) {
            bufferPlayerSetting.arrowIcon.setSelected(true);
            bufferPlayerSetting.titleText.setText(R.string.setting_buffer_player_open);
        } else {
            bufferPlayerSetting.arrowIcon.setSelected(false);
            bufferPlayerSetting.titleText.setText(R.string.setting_buffer_player_close);
        }
        
        if (AppPrefs.isEnableSoftDecoder(this)) {
            softDecoderSetting.arrowIcon.setSelected(true);
            softDecoderSetting.titleText.setText(R.string.setting_soft_decoder_enable);
        } else {
            softDecoderSetting.arrowIcon.setSelected(false);
            softDecoderSetting.titleText.setText(R.string.setting_soft_decoder_disable);
        }
        
        // This row is inverted: the icon is selected when isOnlyWifiDownload is false and
        // unselected when it is true.
        if (AppPrefs.isOnlyWifiDownload(this)) {
            threeGSetting.arrowIcon.setSelected(false);
            threeGSetting.titleText.setText(R.string.setting_only_wifi_download_open);
        } else {
            threeGSetting.arrowIcon.setSelected(true);
            threeGSetting.titleText.setText(R.string.setting_only_wifi_download_close);
        }
        
        if (AppPrefs.isNotifyNetwork(this)) {
            networkSetting.arrowIcon.setSelected(true);
            networkSetting.titleText.setText(R.string.setting_notify_network_open);
        } else {
            networkSetting.arrowIcon.setSelected(false);
            networkSetting.titleText.setText(R.string.setting_notify_network_close);
        }
        
        if (AppPrefs.isNotifyPush(this)) {
            notificationSetting.titleText.setText(R.string.setting_notify_push_open);
            notificationSetting.arrowIcon.setSelected(true);
        } else {
            notificationSetting.arrowIcon.setSelected(false);
            notificationSetting.titleText.setText(R.string.setting_notify_push_close);
        }
        
        if (AppPrefs.isShowGuess(this)) {
            likeSetting.titleText.setText(R.string.setting_guess_open);
            likeSetting.arrowIcon.setSelected(true);
        } else {
            likeSetting.arrowIcon.setSelected(false);
            likeSetting.titleText.setText(R.string.setting_guess_close);
        }
        
        // Skin type 0 shows the check on the light row; any other value shows it on the dark row.
        if (AppPrefs.getSkinType(this) == 0) {
            lightSetting.arrowIcon.setVisibility(View.VISIBLE);
            darkSetting.arrowIcon.setVisibility(View.GONE);
        } else {
            lightSetting.arrowIcon.setVisibility(View.GONE);
            darkSetting.arrowIcon.setVisibility(View.VISIBLE);
        }
        
        Context context = getApplicationContext();
        
        int language = AppPrefs.getLanguage(context);
        
        String[] languages = getResources().getStringArray(R.array.language);
        
        // An index outside the language array, including a negative one, falls back to entry 0:
        // with three names stored, 3 and -1 both show languages[0].
        if (language >= 0 && language < languages.length) {
            languageSetting.arrowNum.setText(languages[language]);
        } else {
            languageSetting.arrowNum.setText(languages[0]);
        }
    }
    
    /**
     * Saves the choice before restyling; 0 applies the light styling through onStart2 and every
     * other value the dark styling through onFinish.
     */
    final void applySkin(int skinType) {
        AppPrefs.setSkinType(this, skinType);
        if (skinType == 0) {
            onStart2();
        } else {
            onFinish();
        }
    }
    
    /**
     * Walks the whole cache directory tree on the calling thread, so a large cache makes this
     * slow; the result is a string such as 1.50K from formatSize.
     */
    final String getCacheSize() {
        return formatSize(this.calculateDirSize(new File(CacheDir.getCacheDirectory())));
    }
    
    @Override
    public void onStart2() {
        super.onStart2();
        // Light styling recolors the container's text with the light title color, then lets each
        // row restyle itself.
        setTextColorRecursively(this.container, this.getResources().getColor(
                R.color.title_text_color_light));
        
        picSetting.onStart2();
        pageSetting.onStart2();
        pathSetting.onStart2();
        
        bufferPlayerSetting.onStart2();
        
        softDecoderSetting.onStart2();
        
        threeGSetting.onStart2();
        
        notificationSetting.onStart2();
        networkSetting.onStart2();
        likeSetting.onStart2();
        
        lightSetting.onStart2();
        // Only the light row gets its check drawable here. The dark row's check is set in
        // onFinish.
        lightSetting.arrowIcon.setBackgroundResource(R.drawable.setting_ok_light);
        darkSetting.onStart2();
        
        languageSetting.onStart2();
    }
    
    public void showProgress(int msg, boolean cancelable) {
        showProgressWithListener(msg, cancelable, null);
    }
    
    /**
     * Only the call that creates the dialog sets cancelable and the cancel listener; while the
     * dialog is kept, later calls change just the message, so other values passed then have no
     * effect.
     */
    public void showProgressWithListener(int msg, boolean cancelable,
            DialogInterface.OnCancelListener listener) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle(R.string.app_name);
            progressDialog.setMessage(getString(msg));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(cancelable);
            progressDialog.setOnCancelListener(listener);
        } else {
            progressDialog.setMessage(getString(msg));
        }
        
        progressDialog.show();
    }
    
    /**
     * Dismisses and forgets the dialog: IllegalArgumentException from dismiss, thrown when the
     * dialog's window is no longer attached, is ignored, and the finally block clears the field
     * either way so the next show builds a new dialog.
     */
    public void dismissDialog2(boolean appExit) {
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (IllegalArgumentException e) { //swallow
            } finally {
                progressDialog = null;
            }
        }
    }
    
    @Override
    public void onFinish() {
        super.onFinish();
        // Dark styling uses the dark title color and restyles the same rows as the light version.
        setTextColorRecursively(this.container, this.getResources().getColor(
                R.color.title_text_color_dark));
        picSetting.onFinish();
        pageSetting.onFinish();
        pathSetting.onFinish();
        
        bufferPlayerSetting.onFinish();
        
        softDecoderSetting.onFinish();
        
        threeGSetting.onFinish();
        
        notificationSetting.onFinish();
        networkSetting.onFinish();
        likeSetting.onFinish();
        
        lightSetting.onFinish();
        darkSetting.onFinish();
        darkSetting.arrowIcon.setBackgroundResource(R.drawable.setting_ok);
        languageSetting.onFinish();
    }
    
    @Override
    public void hideDialog() {
        // Closes only this activity's ProgressDialog.
        dismissDialog2(false);
    }
    
    /**
     * Reloads the row titles from string resources, for example after a language change.
     */
    public void reloadRowTitles() {
        // Only rows with fixed titles are reset here; toggle rows get their open or close title
        // from refreshSettings.
        picSetting.titleText.setText(R.string.setting_clean_cache);
        pageSetting.titleText.setText(R.string.setting_clean_page);
        pathSetting.titleText.setText(R.string.setting_change_catch_path);
        
        languageSetting.titleText.setText(R.string.setting_select_language);
        
        darkSetting.titleText.setText(R.string.setting_skin_dark);
        lightSetting.titleText.setText(R.string.setting_skin_light);
    }
    
    @Override
    public void exitActivity() {
        // MoreActivity is started before the base exit runs.
        startActivity(new Intent(this, MoreActivity.class));
        super.exitActivity();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // A 32-bit RGBA window format is set before the content layout is inflated.
        this.getWindow().setFormat(PixelFormat.RGBA_8888);
        
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.sysato.kankan.intent.action.finish_clean_download_video");
        filter.addAction("com.sysato.kankan.intent.action.select_dir");
        
        registerReceiver(this.receiver, filter);
        
        setContentLayout(R.layout.activity_new_setting);
        
        setTitleRes(R.string.setting);
        
        // bindViews needs the layout set just above.
        bindViews();
        
        // The cache-size work runs off the UI thread; the thread is neither kept nor stopped.
        new Thread(cacheSizeTask).start();
    }
    
    /**
     * Dialog ids for showDialog and onCreateDialog; 36 and 37 build the same language dialog.
     */
    final static int SKIN_TYPE = 9;
    
    final static int EXTERNAL_PLAYER_TIP = 7;
    
    final static int LANGUAGE_TYPE = 36;
    
    final static int LANGUAGE_CHANGE = 37;
    
    final static int CACHE_PATH = 39;
    
    @Override
    protected Dialog onCreateDialog(int id) {
        ListDialog dialog;
        
        switch (id) {
        
            case SKIN_TYPE:
                dialog = new ListDialog(this, R.array.skin, null);
                dialog.setTitle(R.string.setting_skin);
                dialog.setItemListener(new LineChoiceListener(this, dialog));
                return dialog;
                
            case EXTERNAL_PLAYER_TIP:
                MessageDialog messageDialog = new MessageDialog(this);
                messageDialog.setTitle(R.string.setting_open_external_player_message);
                messageDialog.setBigButton(R.string.dialog_ok, false);
                return messageDialog;
            case LANGUAGE_TYPE:
            // Both language ids fall through to one list dialog built from R.array.language.
            case LANGUAGE_CHANGE:
                
                dialog = new ListDialog(this, R.array.language, null);
                dialog.setTitle(R.string.setting_language);
                
                dialog.setItemListener(new LanguageChangeListener(this, dialog));
                return dialog;
                
            case CACHE_PATH:
                dialog = new ListDialog(this, R.array.download_path, null);
                dialog.setTitle(R.string.setting_catch_path);
                
                dialog.setItemListener(new CacheDirChoiceListener(this));
                return dialog;
        }
        
        return super.onCreateDialog(id);
    }
    
    @Override
    public void onDestroy() {
        unregisterReceiver(this.receiver);
        // The progress dialog is cleared here so it is not left showing once the activity is gone.
        dismissDialog2(true);
        super.onDestroy();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        
        // Rows are refreshed before the layout pass so the pass measures the new titles and
        // states.
        refreshSettings();
        
        this.contentLayout.updateLayout();
        // postInvalidate queues a redraw instead of drawing at once.
        this.contentLayout.postInvalidate();
    }
    
    @Override
    public void onStart() {
        super.onStart();
    }
    
    @Override
    public void onStop() {
        super.onStop();
    }
}
