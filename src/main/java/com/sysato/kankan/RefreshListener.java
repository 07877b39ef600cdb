/*
 * Single callback MyListView fires when a top pull-down is released.
 */
package com.sysato.kankan;

/**
 * Told by MyListView when the user pulls the list down past its top.
 */
public interface RefreshListener {

    void onRefresh();
}
