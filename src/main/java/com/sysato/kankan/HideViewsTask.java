package com.sysato.kankan;

import android.view.View;

/**
 * Hides the logo and info views once an ad starts showing.
 */
class HideViewsTask implements Runnable {

    final WelcomeAdListener outer;

    HideViewsTask(final WelcomeAdListener welcomeAdListener) {
        super();
        this.outer = welcomeAdListener;
    }

    @Override
    public void run() {
        // GONE, not INVISIBLE, so the views also stop taking layout space.
        this.outer.activity.welcomeView.logoView.setVisibility(View.GONE);
        this.outer.activity.welcomeView.infoView.setVisibility(View.GONE);
    }
}
