/*
 * An empty package-private class with no fields, methods or behavior.
 */
package com.bravovio.ad.vendors;

class EmptyStubU { }
