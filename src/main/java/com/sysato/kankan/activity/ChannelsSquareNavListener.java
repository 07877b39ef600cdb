package com.sysato.kankan.activity;

import android.content.Intent;
import android.os.Bundle;

import com.sysato.kankan.R;
import com.sysato.kankan.activity.square.SquareWebActivity;
import com.bravovio.ad.AdEventListener;

/**
 * Only the click callback does anything: it opens the square web page with the given show_web
 * value. Every other ad event is ignored.
 */
class ChannelsSquareNavListener implements AdEventListener {
    final ChannelsActivity activity;

    ChannelsSquareNavListener(ChannelsActivity c) {
        activity = c;
    }

    @Override
    public void onAdStart(int ad_type) {
    }

    @Override
    public void onAdExposed(int ad_type) {
    }

    @Override
    public void onAdPause(int ad_type) {
    }

    @Override
    public void onAdComplete(int ad_type, int time) {
    }

    @Override
    public void onAdClose(int ad_type) {
    }

    @Override
    public void onAdClick(String show_web) {
        Intent intent = new Intent(activity, SquareWebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("show_web", show_web);//把链接放进intent
        intent.putExtras(bundle);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }
}
