/*
 * Stores one parabola segment for the interpolator. The start point is the vertex and the end
 * point closes the segment, each as x and y.
 */
package com.sysato.kankan.view;

/**
 * One parabola piece of a PiecewiseQuadInterpolator: its start key (the vertex) and its end key.
 */
public class KeyRange {
    public float startX;
    public float startY;
    public float endX;
    public float endY;

    public KeyRange(float startX, float startY, float endX, float endY) {
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
    }
}
