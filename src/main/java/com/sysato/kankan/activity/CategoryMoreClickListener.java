/*
 * Click handler for the "more" control that asks the category activity to reload its category
 * data.
 */
package com.sysato.kankan.activity;

import android.view.View;

class CategoryMoreClickListener implements View.OnClickListener {
    final CategoryActivity activity;

    CategoryMoreClickListener(CategoryActivity categoryActivity) {
        this.activity = categoryActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.activity.reloadCategory();
    }
}
