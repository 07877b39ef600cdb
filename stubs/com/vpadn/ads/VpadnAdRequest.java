// Stand-in for the Vpon SDK: the request of an ad, and why one failed.
package com.vpadn.ads;

public class VpadnAdRequest {
    public enum VpadnErrorCode {
        NO_FILL
    }

    /**
     * Does nothing here, while the Vpon SDK turns automatic refresh on or off.
     */
    public void setEnableAutoRefresh(boolean enable) {
    }
}
