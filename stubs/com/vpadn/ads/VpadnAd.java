// Stand-in for the Vpon SDK: an ad that reports to a VpadnAdListener.
package com.vpadn.ads;

public interface VpadnAd {
}
