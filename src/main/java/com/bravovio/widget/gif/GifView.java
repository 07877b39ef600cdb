package com.bravovio.widget.gif;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.view.View;

/**
 * Shows a GIF file, scaled to the view's size, and plays its frames in a loop once play is called.
 */
public class GifView extends View {
	private Movie movie;
	private boolean playing;
	private long startTime;

	public GifView(Context context) {
		super(context);
	}

	public void setGif(String path) {
		movie = Movie.decodeFile(path);
		playing = false;
		requestLayout();
		invalidate();
	}

	public void play() {
		playing = true;
		startTime = SystemClock.uptimeMillis();
		invalidate();
	}

	public int getImageWidth() {
		return movie == null ? 0 : movie.width();
	}

	public int getImageHeight() {
		return movie == null ? 0 : movie.height();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
			return;
		}
		int duration = movie.duration();
		long elapsed = SystemClock.uptimeMillis() - startTime;
		movie.setTime(playing && duration > 0 ? (int) (elapsed % duration) : 0);
		canvas.save();
		canvas.scale((float) getWidth() / movie.width(), (float) getHeight() / movie.height());
		movie.draw(canvas, 0, 0);
		canvas.restore();
		if (playing && duration > 0) {
			postInvalidateOnAnimation();
		}
	}
}
