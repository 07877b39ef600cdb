/*
 * Coefficients of one quadratic piece, used for inputs up to upperBound.
 */
package com.sysato.kankan.view;

public class QuadSegment {
    public float quadCoef;
    public float linearCoef;
    public float constCoef;
    public float upperBound;
}
