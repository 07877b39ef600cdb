/*
 * Last measure specs and resulting size, one record per CachedLayoutGroup subclass.
 */
package com.sysato.kankan.view;

class MeasureRecord {
    public int lastWidthSpec;
    public int lastHeightSpec;
    public int measuredWidth;
    public int measuredHeight;
}
