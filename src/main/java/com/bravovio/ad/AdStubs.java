/*
 * Declares an empty final class with no members or behavior.
 */
package com.bravovio.ad;

public final class AdStubs {
}
