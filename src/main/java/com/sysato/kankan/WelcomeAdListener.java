/*
 * Drives the welcome screen from splash-ad events through WelcomeActivity's shared handler and
 * proceedRunnable. Ad start cancels any pending proceed and hides the logo and info views. A pause
 * before completion proceeds at once, and completion sets adFinished and proceeds after 2000 ms.
 * Each method removes pending callbacks before posting, so these events never queue a second
 * proceed.
 */
package com.sysato.kankan;

import com.bravovio.ad.AdEventListener;

class WelcomeAdListener implements AdEventListener {

    final WelcomeActivity activity;

    WelcomeAdListener(final WelcomeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onAdPause(final int n) {
        if (!this.activity.adFinished) {
            WelcomeActivity.handler.removeCallbacks(this.activity.proceedRunnable);
            WelcomeActivity.handler.post(this.activity.proceedRunnable);
        }
    }

    @Override
    public void onAdStart(final int n) {
        WelcomeActivity.handler.removeCallbacks(this.activity.proceedRunnable);
        WelcomeActivity.handler.post(new HideViewsTask(this));
    }

    @Override
    public void onAdClose(final int n) {
    }

    @Override
    public void onAdExposed(final int n) {
    }

    @Override
    public void onAdClick(final String url) {
    }

    @Override
    public void onAdComplete(final int n, final int n2) {
        this.activity.adFinished = true;
        WelcomeActivity.handler.removeCallbacks(this.activity.proceedRunnable);
        WelcomeActivity.handler.postDelayed(this.activity.proceedRunnable, 2000L);
    }
}
