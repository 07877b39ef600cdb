/*
 * Is the type fastjson maps the channels response onto. status and channels are filled from the
 * annotated keys, with each array element read as an ApiChannels$Channel.
 */
package com.sysato.kankan.models.api;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;
import com.bravovio.web.annotation.ResponseModel;

/**
 * Response body of the channels request:
 * {"status":"success","channels":[{"type":"movie","name":"…"}]}. channels stays null when the key
 * is absent.
 */
@JSONType
@ResponseModel
public class ApiChannels {
    @JSONField(name = "status")
    public String status;
    @JSONField(name = "channels")
    public ApiChannels$Channel[] channels;
}
