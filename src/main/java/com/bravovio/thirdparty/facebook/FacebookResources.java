/*
 * A final class with no members; it defines nothing.
 */
package com.bravovio.thirdparty.facebook;

public final class FacebookResources {
}
