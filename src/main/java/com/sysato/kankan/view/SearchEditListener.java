/*
 * Receives search cancellation and the trimmed query text after changes.
 */
package com.sysato.kankan.view;

public interface SearchEditListener {
    void onSearchCancel();
    void onSearchTextChanged(String text);
}
