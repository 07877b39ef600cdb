/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.sysato.kankan.cache;

class EmptyCache {
}
