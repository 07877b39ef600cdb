/*
 * Passes clicks straight to the selection-highlighting parent, and keeps its own reference to the
 * same owning DetailDescendView.
 */
package com.sysato.kankan.view.detail;

import android.view.View;

class DescendBaseClickListener extends SelectableClickListener {
    final DetailDescendView owner2;

    DescendBaseClickListener(final DetailDescendView detailDescendView) {
        super(detailDescendView);
        this.owner2 = detailDescendView;
    }

    public void onClick(final View view) {
        super.onClick(view);
    }
}
