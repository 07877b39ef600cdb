/*
 * Scroll listener for the category list whose two callbacks have empty bodies, so neither scroll
 * state changes nor position updates cause any action.
 */
package com.sysato.kankan.activity;

import android.widget.AbsListView;

class CategoryScrollListener implements AbsListView.OnScrollListener {
    final CategoryActivity activity;

    CategoryScrollListener(CategoryActivity activity) {
        this.activity = activity;
    }

    @Override // android.widget.AbsListView.OnScrollListener
    public void onScrollStateChanged(AbsListView absListView, int i) {
    }

    @Override // android.widget.AbsListView.OnScrollListener
    public void onScroll(AbsListView absListView, int i, int i2, int i3) {
    }
}
