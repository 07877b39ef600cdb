/*
 * Maps animation time through quadratic pieces. setSegments fits one piece to each key range, and
 * getInterpolation uses the first piece whose upper bound the time doesn't exceed, so setSegments
 * must be called first.
 */
package com.sysato.kankan.view;

import android.view.animation.Interpolator;

public class PiecewiseQuadInterpolator implements Interpolator {
    private QuadSegment[] segments;
    private int segmentCount = 1;
    
    public void setSegments(KeyRange[] keyRanges) {
        this.segmentCount = keyRanges.length;
        segments = new QuadSegment[segmentCount];
        
        for (int i = 0; i < keyRanges.length; i++) {
            segments[i] = new QuadSegment();
            
            float a0 = keyRanges[i].startX;
            float b0 = keyRanges[i].startY;
            float a1 = keyRanges[i].endX;
            float b1 = keyRanges[i].endY;
            
            // Each piece is k·(x − a0)² + b0 with k = (b1 − b0)/(a1 − a0)², expanded into
            // coefficients; it passes through both key points and is flat at the start, so (0,0)
            // to (1,1) maps 0.5 to 0.25.
            segments[i].quadCoef = (b1 - b0)/(a1-a0)/(a1-a0);
            segments[i].linearCoef = -2.0f * segments[i].quadCoef * a0;
            segments[i].constCoef = segments[i].quadCoef * a0 * a0 + b0;
            segments[i].upperBound = a1;
        }
    }
    
	@Override
	public float getInterpolation(float time) {
        for (int i = 0; i < segments.length; i++) {
            if (time <= segments[i].upperBound) {
                // Found segment
                time = segments[i].quadCoef * time * time + segments[i].linearCoef * time + segments[i].constCoef;
                break;
            }
        }
        
        // Times past every upper bound are returned unchanged.
        return time;
	}
}
