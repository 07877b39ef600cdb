/*
 * Empty package-private class that declares no fields, constructors or methods.
 */
package com.sysato.kankan.util;

class UtilStub {
}
