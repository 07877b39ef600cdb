package com.elmefen.camera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.io.IOException;

/**
 * A camera's live preview, which can take a picture of what it shows.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

	public enum LayoutMode {
		FitToParent
	}

	public interface TakenPictureListener {
		/**
		 * @param drawingPoint the view passed to takePreviewPicture
		 */
		void onComplete(Bitmap bitmap, View drawingPoint);
	}

	private Camera camera;
	private TakenPictureListener takenPictureListener;

	public CameraPreview(Activity activity, int cameraId, LayoutMode mode) {
		super(activity);
		camera = Camera.open(cameraId);
		getHolder().addCallback(this);
	}

	public void setTakenPictureListener(TakenPictureListener listener) {
		takenPictureListener = listener;
	}

	public void takePreviewPicture(final View drawingPoint) {
		camera.takePicture(null, null, (data, camera) -> {
			if (takenPictureListener != null) {
				takenPictureListener.onComplete(BitmapFactory.decodeByteArray(data, 0, data.length), drawingPoint);
			}
		});
	}

	/**
	 * Stops the preview and frees the camera; later calls do nothing.
	 */
	public void killCamera() {
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (camera != null) {
			try {
				camera.setPreviewDisplay(holder);
				camera.startPreview();
			} catch (IOException e) {
				killCamera();
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		killCamera();
	}
}
