/*
 * Declares no members, so implementing it, as RequestOptions does, only tags a type.
 */
package com.sysato.kankan.service.types;

public interface ServiceTypeMarker
{
}
