/*
 * Callbacks from ChannelOrderBar's click listeners: order chosen, order view clicked, display mode
 * toggled.
 */
package com.sysato.kankan.layout;

import android.view.View;

public interface ChannelOrderListener {
    
    public void onOrderSelected(int order);
    
    public void onOrderClick(View v);
    
    public void onDisplayModeChanged(int mode);
}
