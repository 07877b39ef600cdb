/*
 * Adapter that also supplies the bitmap for each position and is told when the cover flow shows or
 * hides a position.
 */
package com.sysato.kankan.view;

import android.graphics.Bitmap;
import android.widget.Adapter;

public abstract interface CoverFlowAdapter extends Adapter {

	public abstract Bitmap loadBitmap(CoverFlowOpenGL coverFlow, int position);

	public abstract void onItemShown(CoverFlowOpenGL coverFlow, int position);

	public abstract void onItemHidden(CoverFlowOpenGL coverFlow, int position);
}
