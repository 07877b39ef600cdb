/*
 * Finishes a category switch: the animating index becomes the selected one, the indicator's
 * animation is cleared and the tab strip is asked to lay out again.
 */
package com.sysato.kankan.layout;

import android.view.animation.Animation;

class CategoryBarAnimationListener implements Animation.AnimationListener {

    final CategoryBar owner;
    
    CategoryBarAnimationListener(CategoryBar bar) {
        owner = bar;
    }
    
    @Override
    public void onAnimationEnd(Animation animation) {
        owner.selectedIndex = owner.animatingIndex;
        owner.indicator.setAnimation(null);
        owner.tabStrip.requestLayout();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        
    }
    @Override
    public void onAnimationStart(Animation animation) {
        
    }
   
}
