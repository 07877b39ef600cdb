package com.sysato.kankan.layout;

import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.Toast;

import com.sysato.kankan.R;

/**
 * animation listener for download button. when animation end, removed the flying view
 * at first, then display a toast indicating that the download task is added.
 * 
 */
class DownloadAnimationListener implements Animation.AnimationListener {
    
    final CacheLayout owner;
    private ImageView flyingView;
    
    public DownloadAnimationListener(CacheLayout layout, ImageView imageView) {
        owner = layout;
        flyingView = imageView;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.removeView(flyingView);
        Toast.makeText(owner.context, R.string.download_added, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        
    }

    @Override
    public void onAnimationStart(Animation animation) {
        
    }
}
