/*
 * Applies the saved skin as the activity theme at creation. At each start it compares the saved
 * skin with the last applied mode and calls the light hook onStart2 or the dark hook onFinish only
 * when they differ. Subclasses override the two empty hooks.
 */
package com.sysato.kankan.activity;

import android.os.Bundle;

import com.sysato.kankan.AppPrefs;
import com.sysato.kankan.R;
import com.sysato.kankan.UpdateListener;

public class ThemeAwareActivity extends BaseActivity implements UpdateListener {
    public int themeMode;

    /**
     * While themeMode is still -1, neither hook is called on the given listener.
     */
    public void dispatchTheme(UpdateListener updateListener) {
        if (this.themeMode == 0) {
            updateListener.onStart2();
        } else if (this.themeMode == 1) {
            updateListener.onFinish();
        }
    }

    @Override // com.sysato.kankan.UpdateListener
    public void onStart2() {
    }

    @Override // com.sysato.kankan.UpdateListener
    public void onFinish() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The value -1 matches no skin type, so the first onStart always calls a hook. For
        // example, a saved skin of 1 gives 1 != -1, so themeMode becomes 1 and onFinish runs.
        this.themeMode = -1;
        if (AppPrefs.getSkinType(this) == 0) {
            setTheme(R.style.AppThemeLight);
        } else {
            setTheme(R.style.AppThemeDark);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        int skinType = AppPrefs.getSkinType(this);
        if (skinType != this.themeMode) {
            if (skinType == 0) {
                this.themeMode = 0;
                onStart2();
                return;
            }
            this.themeMode = 1;
            onFinish();
        }
    }
}
