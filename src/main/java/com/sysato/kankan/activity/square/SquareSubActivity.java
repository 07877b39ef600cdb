/*
 * Shows one square's AppResult in an AppGroupView, with a loading layout that message 44 replaces
 * by the result and message 45 by the error layout. The square id comes from the show_square extra
 * and, like the result, sits in a static field, so reopening the same square reuses the loaded
 * result while a different id clears it and asks AppResultCache to load that index.
 */
package com.sysato.kankan.activity.square;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysato.kankan.R;
import com.sysato.kankan.activity.ContentBaseActivity;
import com.sysato.kankan.service.types.AppResult;
import com.sysato.kankan.util.AppResultCache;
import com.sysato.kankan.view.AppGroupView;
import com.sysato.kankan.view.LoadingCircleView;

public class SquareSubActivity extends ContentBaseActivity {
    
    private static final String className = SquareSubActivity.class.getName();
    
    /**
     * -1 until an id has been read; onCreate treats it as having no result for any square.
     */
    static int showSquareId = -1;
    static AppResult appResult;
    
    private BroadcastReceiver intentReceiver = new SubFinishReceiver(this);
    private com.sysato.kankan.view.AppItemClickListener adGroupListener = new AppItemClickListener(this);
    private View.OnClickListener errorRetryListener = new SubRetryListener(this);
    
    private AppGroupView appGroup;
    /**
     * Static, and rebound to the current layout by each onCreate.
     */
    static LinearLayout loadingLayout;
    private LoadingCircleView loadingCircle;
    static LinearLayout errorLayout;
    private TextView errorText;
    
    @Override
    public void onStart2() {
        super.onStart2();
        
        errorText.setTextColor(getResources().getColor(R.color.title_text_color_light));
        loadingCircle.onStart2();
        setTitleIcon(R.drawable.warning_light);
    }
    
    @Override
    public void onFinish() {
        super.onFinish();
        
        errorText.setTextColor(getResources().getColor(R.color.title_text_color_dark));
        loadingCircle.onFinish();
        setTitleIcon(R.drawable.warning_dark);
    }

    /**
     * Adds nothing to the base class's key handling.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.sysato.kankan.intent.action.get_spp_sub_finish");
        registerReceiver(intentReceiver, intentFilter);
        
        setContentLayout(R.layout.activity_square_sub);
        
        // A missing show_square key reads as 0. With a previous id of 3, a new id of 5 clears
        // appResult and loads index 5, while another 3 keeps it and applies it through message 44;
        // without extras both static fields stay as they were.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            int _id = bundle.getInt("show_square");
            if (_id != showSquareId || showSquareId == -1) {
                appResult = null;
            }
            showSquareId = _id;
        }
        
        appGroup = (AppGroupView) findViewById(R.id.app_group);
        appGroup.setAdGroupListener(adGroupListener);
        loadingLayout = (LinearLayout) findViewById(R.id.app_loading);
        loadingCircle = (LoadingCircleView) loadingLayout.findViewById(R.id.item_loading);
        errorLayout = (LinearLayout) findViewById(R.id.app_error);
        errorText = (TextView) errorLayout.findViewById(R.id.item_text);
        errorLayout.setOnClickListener(errorRetryListener);
        if (appResult == null) {
            AppResultCache.createIndexedOtherCache(this, showSquareId);
        } else {
            handler.sendEmptyMessage(44);
        }
    }
    
    /**
     * 44 hides the loading layout and applies appResult if it is set; 45 hides it and shows the
     * error layout, which has errorRetryListener attached.
     */
    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case 44:
                loadingLayout.setVisibility(View.GONE);
                applyAppResult();
                break;
            case 45:
                loadingLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
    
    private void applyAppResult() {
        if (appResult != null) {
            appGroup.setAppResult(appResult);
        }
    }
    
    /**
     * Swaps the left drawable of errorText, keeping the old bounds; nothing changes if there is
     * none.
     */
    private void setTitleIcon(int resId) {
        Drawable icon = errorText.getCompoundDrawables()[0];
        if (icon != null) {
            Drawable drawable = getResources().getDrawable(resId);
            drawable.setBounds(icon.getBounds());
            errorText.setCompoundDrawables(drawable, null, null, null);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver added in onCreate before the base class tears down.
        unregisterSafely(intentReceiver);
        super.onDestroy();
    }

}
