/*
 * Handles a click on a page-range cell. It copies the cell's DescendItem bounds into the owner's
 * startPage and endPage, tells any item listener, then moves the selection highlight.
 */
package com.sysato.kankan.view.detail;

import android.view.View;

class DescendClickListener extends DescendBaseClickListener {
    final DetailDescendView owner3;

    DescendClickListener(final DetailDescendView detailDescendView) {
        super(detailDescendView);
        this.owner3 = detailDescendView;
    }

    public void onClick(final View view) {
        final DescendItem tag = (DescendItem) view.getTag();
        owner3.startPage = tag.startIndex;
        owner3.endPage = tag.endIndex;
        if (owner3.itemClickListener != null) {
            owner3.itemClickListener.onItemSelected(tag);
        }
        super.onClick(view);
    }
}
