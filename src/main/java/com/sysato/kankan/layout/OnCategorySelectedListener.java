/*
 * Receives the index of the category tab the user clicked.
 */
package com.sysato.kankan.layout;

public interface  OnCategorySelectedListener {
    public void onCategorySelected(int index);
}
