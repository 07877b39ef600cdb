/*
 * Drives the web page reveal through an animation started from SquareWebChromeClient. On start it
 * handles the activity's schemeUrl and hides the dialog; on end it swaps the loading layout for
 * the web view.
 */
package com.sysato.kankan.activity.square;

import android.view.View;
import android.view.animation.Animation;

class SquareAnimationListener implements Animation.AnimationListener {
    SquareAnimationListener(SquareWebChromeClient squarewebchromeclient) {
        outer = squarewebchromeclient;
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        // All three are set together, so the web view is the only one left visible, even if the
        // error layout was showing.
        outer.activity.loadingLayout.setVisibility(View.GONE);
        outer.activity.webView.setVisibility(View.VISIBLE);
        outer.activity.errorLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
        outer.activity.handlePushUrl(outer.activity.schemeUrl);
        outer.activity.hideDialog();
    }

    final SquareWebChromeClient outer;
}
