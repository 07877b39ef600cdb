/*
 * Empty base type for request kinds such as PlayRequest.
 */
package com.bravovio.ssdp;

public abstract class Request {
}
