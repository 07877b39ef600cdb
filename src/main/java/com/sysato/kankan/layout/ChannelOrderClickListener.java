/*
 * Forwards the clicked view to the bar's listener through onOrderClick; with no listener set, the
 * click is ignored.
 */
package com.sysato.kankan.layout;

import android.view.View;

class ChannelOrderClickListener implements View.OnClickListener {
    
    final ChannelOrderBar owner;
    
    ChannelOrderClickListener(ChannelOrderBar bar) {
        owner = bar;
    }

    @Override
    public void onClick(View v) {
        if (owner.orderSelectListener != null) {
            owner.orderSelectListener.onOrderClick(v);
        }
    }
}
