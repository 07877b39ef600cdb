package com.bravovio.ad;

/**
 * Callbacks from an ad slot to its host view; every method except onAdError takes the vendor as an
 * int.
 */
public interface AdEventListener {
    public void onAdExposed( int vendor);
    public void onAdComplete( int vendor,  int rank);
    public void onAdError(String vendor);
    public void onAdStart(int vendor);
    public void onAdPause( int vendor);
    public void onAdClose( int vendor);
}
