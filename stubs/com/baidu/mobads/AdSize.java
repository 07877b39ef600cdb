// Stand-in for the Baidu mobads SDK: the size of a banner.
package com.baidu.mobads;

public enum AdSize {
    Banner
}
