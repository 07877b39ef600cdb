/*
 * Empty package-private class with no members or behavior.
 */
package com.bravovio.util;

class PlaceholderType {}
