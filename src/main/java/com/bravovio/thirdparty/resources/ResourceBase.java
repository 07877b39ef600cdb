/*
 * Empty final class with only a public no-argument constructor.
 */
package com.bravovio.thirdparty.resources;

public final class ResourceBase {
	public ResourceBase() {
	}
}
