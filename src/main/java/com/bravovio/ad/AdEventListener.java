package com.bravovio.ad;

/**
 * Callbacks from an ad slot to its host view; every method except onAdClick takes the vendor as an
 * int.
 */
public interface AdEventListener {
    public void onAdExposed( int vendor);
    public void onAdComplete( int vendor,  int rank);
    public void onAdClick(String url);
    public void onAdStart(int vendor);
    public void onAdPause( int vendor);
    public void onAdClose( int vendor);
}
