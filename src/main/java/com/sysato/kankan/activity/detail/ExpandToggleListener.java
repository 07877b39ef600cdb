/*
 * Toggles the people description between short and full; the refresh rebinds the content row,
 * which reads descriptionCollapsed for its text and for the more button's selected state.
 */
package com.sysato.kankan.activity.detail;

import android.view.View;

class ExpandToggleListener implements View.OnClickListener {
    
    final PeopleDetailActivity activity;
    
    ExpandToggleListener(PeopleDetailActivity peopledetailact) {
        this.activity = peopledetailact;
    }
    
    @Override
    public void onClick(View view) {
        this.activity.descriptionCollapsed = !this.activity.descriptionCollapsed;
        this.activity.peopleAdapter.notifyDataSetChanged();
    }
}
