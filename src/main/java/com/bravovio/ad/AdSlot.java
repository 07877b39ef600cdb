/*
 * Base for one ad placement identified by slotId. Subclasses fill the view field and override the
 * hooks, whose defaults report not loaded, no adapter, no view and a height of -1. release drops
 * the listener, after which notifyListener does nothing.
 */
package com.bravovio.ad;

import android.view.View;
import android.widget.BaseAdapter;

public abstract class AdSlot {
	
	public final int slotId;
	protected View view;
	public AdEventListener listener;
	
	protected AdSlot(int slotId, AdEventListener listener) {
		this.slotId = slotId;
		this.listener = listener;
	}
	
	public final View getView() {
		return this.view;
	}
	
	public void release() {
		this.listener = null;
	}
	
	public boolean isLoaded() {
		return false;
	}
	
	public BaseAdapter createAdapter() {
		return null;
	}
	
	public View createView() {
		return null;
	}
	
	public int getPreferredHeight() {
		return -1;
	}
	
	public void onShow() {
	}
	
	public void onPause() {
	}
	
	public void onResume() {
	}
	
	public void notifyListener() {
		if (this.listener != null) {
			this.listener.onAdPause(slotId);
		}
	}
	
}
