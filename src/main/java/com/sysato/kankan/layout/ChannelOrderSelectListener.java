/*
 * Maps each of four order views to an order index, 0 to 3 in the order of the cases, and applies
 * it to the owning bar; clicks on any other view are ignored.
 */
package com.sysato.kankan.layout;

import android.view.View;

import com.sysato.kankan.R;

class ChannelOrderSelectListener implements View.OnClickListener {
    
    final ChannelOrderBar owner;
    
    ChannelOrderSelectListener(ChannelOrderBar bar) {
        owner = bar;
    }

    @Override
    public void onClick(View v) {
        // Each case acts only when the order differs from selectedOrder, so clicking the current
        // order neither calls setOrder nor notifies. The bar is updated before the listener is
        // called, so a listener reading the bar sees the result of setOrder.
        switch (v.getId()) {
        case R.id.order_default:
            if (owner.selectedOrder != 0) {
                owner.setOrder(0);
                if (owner.orderSelectListener != null) {
                    owner.orderSelectListener.onOrderSelected(0);
                }
            }
            break;
        case R.id.order_hot:
            if (owner.selectedOrder != 1) {
                owner.setOrder(1);
                if (owner.orderSelectListener != null) {
                    owner.orderSelectListener.onOrderSelected(1);
                }
            }
            break;
        case R.id.order_rate:
            if (owner.selectedOrder != 2) {
                owner.setOrder(2);
                if (owner.orderSelectListener != null) {
                    owner.orderSelectListener.onOrderSelected(2);
                }
            }
            break;
        case R.id.order_new:
            if (owner.selectedOrder != 3) {
                owner.setOrder(3);
                if (owner.orderSelectListener != null) {
                    owner.orderSelectListener.onOrderSelected(3);
                }
            }
            break;
        default:
            break;
        }
    }
}
