// Stand-in for the InMobi SDK: why a banner request failed.
package com.inmobi.monetization;

public class IMErrorCode {
}
