package com.bravovio.ad;

import android.database.DataSetObserver;

/**
 * Listener for child data change
 * When child data changed, update whether the ad is shown and notify the wrapper
 */
class ChildDataObserver extends DataSetObserver {
    final AdMixAdapter owner;

    ChildDataObserver( AdMixAdapter owner ) {
        this.owner = owner;
    }

    @Override
    public void onChanged() {
        // Keeps the ad only while there is content past its position; an ad adapter is kept
        // showing always.
        if( owner.adView != null || owner.adAdapter != null ) {
            if( owner.adView != null ) {
                owner.adAdapter = null;
                int count = owner.contentAdapter.getCount();
                owner.adShowing = !owner.contentAdapter.isEmpty() && count > owner.adPosition;
            } else {
                owner.adView = null;
                owner.adShowing = true;
            }
        } else {
            // With no ad loaded the list is the content adapter alone.
            owner.adShowing = false;
        }
        owner.notifyDataSetChanged();
    }

    @Override
    public void onInvalidated() {
        // Invalidation is passed straight through without changing ad state.
        owner.notifyDataSetInvalidated();
    }
}
