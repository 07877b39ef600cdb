/*
 * Handles a tab click: the tab's view id is its category index, as setChannels assigns it, and
 * that index is passed to selectCategory and then to the category listener, if one is set.
 */
package com.sysato.kankan.layout;

import android.view.View;

class CategoryBarClickListener implements View.OnClickListener {
    
    final CategoryBar owner;
    
    CategoryBarClickListener(CategoryBar bar) {
        owner = bar;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        owner.selectCategory(id, true);
        if (owner.categorySelectListener != null) {
            owner.categorySelectListener.onCategorySelected(id);
        }
    }
}
