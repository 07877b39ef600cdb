package com.sysato.kankan.activity.myqianxun;

/**
 * Receives a sort option index, 0 to 3, from SortBarView.
 */
public interface SortListener {

    void onSortSelected(int index);
    
}
