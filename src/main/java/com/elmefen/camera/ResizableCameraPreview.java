package com.elmefen.camera;

import android.app.Activity;

/**
 * The camera preview of a selfie ad; the ad's layout sets its size.
 */
public class ResizableCameraPreview extends CameraPreview {
	public ResizableCameraPreview(Activity activity, int cameraId, LayoutMode mode, boolean addReversedSizes) {
		super(activity, cameraId, mode);
	}
}
