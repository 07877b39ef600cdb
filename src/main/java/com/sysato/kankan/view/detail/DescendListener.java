/*
 * Callback told when a range cell is selected or clicked.
 */
package com.sysato.kankan.view.detail;

public interface DescendListener {
    public void onItemSelected(final DescendItem item);

    public void onItemClicked(final DescendItem item);
}
