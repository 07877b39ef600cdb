package com.elmefen;

import android.view.View;

import com.elmefen.CommonXMLHandler.AdRoot;

import java.io.Serializable;

/**
 * What AdActivityHolder needs to show an ad, passed in its Intent under "PMAdObj".
 */
public class SerializableObj implements Serializable {
	private final int customWidth;
	private final AdRoot adItem;
	private final AdControl.OnDialogCreateListener onDialogCreateListener;
	private final View.OnClickListener sharedOnClickListener;

	public SerializableObj(int customWidth, AdRoot adItem,
			AdControl.OnDialogCreateListener onDialogCreateListener,
			View.OnClickListener sharedOnClickListener) {
		this.customWidth = customWidth;
		this.adItem = adItem;
		this.onDialogCreateListener = onDialogCreateListener;
		this.sharedOnClickListener = sharedOnClickListener;
	}

	public int getCustomWidth() {
		return customWidth;
	}

	public AdRoot getAdItem() {
		return adItem;
	}

	public AdControl.OnDialogCreateListener getOnDialogCreateListener() {
		return onDialogCreateListener;
	}

	public View.OnClickListener getSharedOnClickListener() {
		return sharedOnClickListener;
	}
}
