// Stand-in for the Ad2iction SDK: why an ad failed.
package com.ad2iction.mobileads;

public enum Ad2ictionErrorCode {
    NO_FILL
}
