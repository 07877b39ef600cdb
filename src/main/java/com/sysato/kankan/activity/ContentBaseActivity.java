/*
 * Base screen that wraps each subclass's content in a ContentLayout with a title bar, back and
 * right-hand buttons, a main frame and an extra frame. onCreate builds that layout and caches its
 * parts, so the setters and view helpers must only run after it. Theme changes detected by
 * ThemeAwareActivity arrive as onStart2 for the light skin and onFinish for the dark one and are
 * passed on to the layout. Leaving by the back key, the back button or showToastAndExit all use
 * the same left-in, right-out transition.
 */
package com.sysato.kankan.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sysato.kankan.R;
import com.sysato.kankan.layout.ContentLayout;

public class ContentBaseActivity extends ThemeAwareActivity {
    protected ContentLayout contentLayout;
    private FrameLayout contentContainer;
    private FrameLayout extraContainer;

    protected TextView titleView;

    protected TextView backButton;
    public TextView rightButton;

    /**
     * Replaces whatever the main frame holds with the given view, stretched to fill it (-1 is
     * MATCH_PARENT in both directions).
     */
    protected void setMainView(View view) {
        this.contentContainer.removeAllViews();
        this.contentContainer.addView(view, new ViewGroup.LayoutParams(-1, -1));
    }

    @Override // com.sysato.kankan.activity.ThemeAwareActivity
    public void onStart2() {
        super.onStart2();
        this.contentLayout.applyLightTheme();
    }

    protected void showExtraView(View view) {
        // The extra frame is hidden until something is added here.
        this.extraContainer.setVisibility(View.VISIBLE);
        this.extraContainer.addView(view);
        this.contentLayout.showExtraFrame();
    }

    @Override // com.sysato.kankan.activity.ThemeAwareActivity, com.sysato.kankan.UpdateListener
    public void onFinish() {
        super.onFinish();
        this.contentLayout.applyDarkTheme();
    }

    public void setTitle(String title) {
        this.titleView.setText(title);
    }

    /**
     * Same as setMainView, but inflates the layout resource first. Because the parent passed to
     * inflate is null, the inflated root's own layout params are dropped and replaced by the fill
     * params.
     */
    protected void setContentLayout(int id) {
        this.contentContainer.removeAllViews();
        View view = LayoutInflater.from(this).inflate(id, (ViewGroup) null);
        this.contentContainer.addView(view, new ViewGroup.LayoutParams(-1, -1));
    }

    public void exitActivity() {
        finish();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    public void setTitleRes(int id) {
        this.titleView.setText(id);
    }

    public void showToastAndExit(int resId) {
        // A duration of 0 is Toast.LENGTH_SHORT.
        Toast.makeText(getApplicationContext(), resId, 0).show();
        finish();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    @Override // com.sysato.kankan.activity.ThemeAwareActivity
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.contentLayout = new ContentLayout(getApplicationContext());
        setContentView(this.contentLayout);
        this.contentContainer = this.contentLayout.contentFrame;
        this.titleView = this.contentLayout.titleText;
        this.extraContainer = this.contentLayout.extraFrame;
        this.backButton = this.contentLayout.backText;
        this.backButton.setOnClickListener(new BackClickListener(this));
        this.rightButton = this.contentLayout.rightText;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the bitmaps held by the content.
        recycleViews(this.contentContainer);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is KEYCODE_BACK. Only the first press of back exits; held-key repeats and all
        // other keys go to the default handling.
        if (keyCode != 4 || event.getRepeatCount() != 0) {
            return super.onKeyDown(keyCode, event);
        }
        exitActivity();
        return true;
    }
}
