// Stand-in for the Tencent GDT SDK: the size of a banner.
package com.qq.e.ads;

public enum AdSize {
    BANNER
}
