// Stand-in for the Vpon SDK: the size of a banner.
package com.vpadn.ads;

public enum VpadnAdSize {
    SMART_BANNER
}
