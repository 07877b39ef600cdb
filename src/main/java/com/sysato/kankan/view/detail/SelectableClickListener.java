/*
 * Keeps one view selected at a time: a click clears the stored view's selection, selects the
 * clicked view and stores it.
 */
package com.sysato.kankan.view.detail;

import android.view.View;

class SelectableClickListener implements View.OnClickListener {
    final DetailDescendView owner;
    View selectedView;

    SelectableClickListener(final DetailDescendView detailDescendView) {
        super();
        this.owner = detailDescendView;
        this.selectedView = null;
    }

    public void setSelectedView(final View selectedView) {
        this.selectedView = selectedView;
    }

    public void onClick(final View view) {
        // selectedView must be set before the first click, because it is dereferenced without a
        // check.
        selectedView.setSelected(false);
        view.setSelected(true);
        setSelectedView(view);
    }
}
