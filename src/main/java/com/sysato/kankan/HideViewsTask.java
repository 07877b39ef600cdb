package com.sysato.kankan;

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
        // 8 is View.GONE, so the views also stop taking layout space.
        this.outer.activity.welcomeView.logoView.setVisibility(8);
        this.outer.activity.welcomeView.infoView.setVisibility(8);
    }
}
