// Stand-in for the Tencent GDT SDK: the request of a banner.
package com.qq.e.ads;

public class AdRequest {
    public void setRefresh(int seconds) {
    }
}
