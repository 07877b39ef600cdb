/*
 * Tells a listener when an expand or collapse animation has finished.
 */
package com.sysato.kankan.view.detail;

public interface AnimationCallback {
    public void onExpandFinished();
    public void onCollapseFinished();
}
