/*
 * Declares an empty package-private class with no members.
 */
package com.sysato.kankan.view;

class Placeholder {
}
