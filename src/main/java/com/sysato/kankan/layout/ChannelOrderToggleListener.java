package com.sysato.kankan.layout;

import android.view.View;

/**
 * Toggles the owning bar's display mode between 0 and 1 and reports the new mode to the bar's
 * listener.
 */
class ChannelOrderToggleListener implements View.OnClickListener {
    
    final ChannelOrderBar owner;
    
    ChannelOrderToggleListener(ChannelOrderBar bar) {
        owner = bar;
    }

    @Override
    public void onClick(View v) {
        // (mode + 1) % 2 flips 0 to 1 and 1 to 0; the listener then gets owner.displayMode as read
        // after setDisplayMode returns.
        owner.setDisplayMode((owner.displayMode + 1) % 2);
        if (owner.orderSelectListener != null) {
            owner.orderSelectListener.onDisplayModeChanged(owner.displayMode);
        }
    }
}
