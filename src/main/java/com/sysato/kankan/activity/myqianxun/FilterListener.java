package com.sysato.kankan.activity.myqianxun;

/**
 * Receives the tab index, 0 to 5, chosen in a FilterBarView.
 */
public interface FilterListener {

    void onFilterSelected(int index);
    
}
