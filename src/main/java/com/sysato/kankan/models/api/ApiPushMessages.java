/*
 * Is the type fastjson maps the push-messages response onto; the message itself sits in the nested
 * MessageData.
 */
package com.sysato.kankan.models.api;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;
import com.bravovio.web.annotation.ResponseModel;

/**
 * Response body of the push-messages request:
 * {"status":"success","data":{"id","title","content","imageUrl","extra"}}. data stays null when
 * there is no message.
 */
@JSONType
@ResponseModel
public class ApiPushMessages {
    /**
     * Kept as the raw string the server sends.
     */
    @JSONField(name = "status")
    public String status;
    /**
     * MessageData is a static nested class, so fastjson can create it without an ApiPushMessages
     * instance.
     */
    @JSONField(name = "data")
    public MessageData data;

    /**
     * One push message. id is stored as the last seen message id; extra is the URL opened from the
     * notification; an empty imageUrl gives a text-only notification.
     */
    @JSONType
    public static class MessageData {
        /**
         * A string, so the id is kept exactly as sent and never converted to a number.
         */
        @JSONField(name = "id")
        public String id;
        @JSONField(name = "title")
        public String title;
        @JSONField(name = "content")
        public String content;
        @JSONField(name = "imageUrl")
        public String imageUrl;
        @JSONField(name = "extra")
        public String extra;
    }
}
