/*
 * Holds one inclusive range of numbers shown as a single cell. In descending order, startIndex is
 * the larger bound and endIndex the smaller.
 */
package com.sysato.kankan.view.detail;

public class DescendItem {
    final DetailDescendView owner;
    public int endIndex;
    public int startIndex;

    public DescendItem(final DetailDescendView detailDescendView, final int startIndex, final int endIndex) {
        super();
        this.startIndex = 0;
        this.endIndex = 0;
        this.owner = detailDescendView;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }
}
