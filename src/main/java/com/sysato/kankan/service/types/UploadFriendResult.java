/*
 * Adds nothing to JsonType, so it carries only the inherited status, message, timestamp and code.
 */
package com.sysato.kankan.service.types;

public class UploadFriendResult extends JsonType {
}
