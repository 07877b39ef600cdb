/*
 * Moves a view along a quadratic Bezier curve between two absolute offsets. The control point sits
 * at the start x and the end y, so the path leaves vertically and arrives horizontally. initialize
 * resolves the endpoints and builds the three points, and applyTransformation samples the curve at
 * the interpolated time, so initialize must run before the first transformation.
 */
package com.sysato.kankan.view;

import android.graphics.PointF;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class BezierTranslateAnimation extends Animation {

	private int fromXType = Animation.ABSOLUTE;
	private int toXType = Animation.ABSOLUTE;
	private int fromYType = Animation.ABSOLUTE;
	private int toYType = Animation.ABSOLUTE;
	private float fromXValue = 0.0f;
	private float toXValue = 0.0f;
	private float fromYValue = 0.0f;
	private float toYValue = 0.0f;

	private float startX;
	private float startY;
	private float endX;
	private float endY;

	private PointF startPoint;
	private PointF endPoint;
	private PointF controlPoint;

	public BezierTranslateAnimation(float fromXValue, float toXValue, float fromYValue, float toYValue) {
		this.fromXValue = fromXValue;
		this.toXValue = toXValue;
		this.fromYValue = fromYValue;
		this.toYValue = toYValue;

		fromXType = ABSOLUTE;
		toXType = ABSOLUTE;
		fromYType = ABSOLUTE;
		toYType = ABSOLUTE;
	}
	
	/**
	 * Quadratic Bezier blend rounded to a whole pixel: for start 0, control 0 and end 100 at step
	 * 0.5, it gives 0.25·0 + 0.5·0 + 0.25·100 = 25.
	 */
	private long quadraticBezier(float step, float start, float cp, float end) {
		return Math.round(Math.pow((1 - step), 2) * start
				+ 2 * (1 - step) * step * cp + Math.pow(step, 2) * end);
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
        float x = quadraticBezier(interpolatedTime, startPoint.x, controlPoint.x, endPoint.x);
        float y = quadraticBezier(interpolatedTime, startPoint.y, controlPoint.y, endPoint.y);
        t.getMatrix().setTranslate(x, y);
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // With ABSOLUTE types resolveSize returns the value unchanged, so the view and parent
        // sizes have no effect on it.
        startX = resolveSize(fromXType, fromXValue, width, parentWidth);
        endX = resolveSize(toXType, toXValue, width, parentWidth);
        startY = resolveSize(fromYType, fromYValue, height, parentHeight);
        endY = resolveSize(toYType, toYValue, height, parentHeight);
        
		startPoint = new PointF(startX, startY);
		endPoint = new PointF(endX, endY);
        controlPoint = new PointF(startX, endY);
	}
}
