/*
 * Callback that PullDownScrollView fires after a long enough pull is released.
 */
package com.sysato.kankan.pulldown;

public interface OnTurnListener {
    void onTurn();
}
