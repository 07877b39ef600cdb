/*
 * Animation listener that acts when an animation ends. For a target of 0 or more it starts the
 * outgoing list animation for that page; for a negative target it hides and animates in a list
 * page. The only constructor fixes selectedIndex and pageIndex at -1, so that branch always passes
 * -1.
 */
package com.sysato.kankan.activity;

import android.view.animation.Animation;

class PageSwitchListener implements Animation.AnimationListener {
    final ChannelsActivity host;
    private final int selectedIndex;
    private final int pageIndex;
    private final int targetPage;

    public PageSwitchListener(ChannelsActivity host,
                              int switchTo) {
        this.host = host;
        this.selectedIndex = -1;
        this.pageIndex = -1;
        this.targetPage = switchTo;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (targetPage < 0) {
            host.hideListPage(selectedIndex);
            host.animateListIn(pageIndex);
        } else {
            host.animateListOut(targetPage);
        }

    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
