/*
 * Callback contract through which a chosen selection is reported as an int.
 */
package com.sysato.kankan.view.user;

public interface SelectionListener {
    public void onSelected(int selection);
}
