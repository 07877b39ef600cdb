/*
 * Completes a flower send once its animation ends: raises the star's flower count by one, sets
 * flowerState to 0, which switches the header icon to the sent image, and refreshes the list.
 */
package com.sysato.kankan.activity.detail;

import android.view.animation.Animation;

class FlowerAnimationListener implements android.view.animation.Animation.AnimationListener {
    
    final PeopleDetailActivity activity;
    
    FlowerAnimationListener(PeopleDetailActivity peopledetailact) {
        this.activity = peopledetailact;
    }
    
    @Override
    public void onAnimationEnd(Animation animation) {
        this.activity.peopleInfo.flowerCount = 1 + this.activity.peopleInfo.flowerCount;
        this.activity.peopleInfo.flowerState = 0;
        this.activity.peopleAdapter.notifyDataSetChanged();
    }
    
    @Override
    public void onAnimationRepeat(Animation animation) {
    }
    
    @Override
    public void onAnimationStart(Animation animation) {
    }
}
