/*
 * Holds the reply for the suggestions request, pairing a status string with the data array of
 * suggestion entries as parsed by fastjson.
 */
package com.bravovio.family.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;
import com.bravovio.web.annotation.ResponseModel;

@JSONType
@ResponseModel
public class Suggestions {
    @JSONField(name = "status")
    public String status;
    @JSONField(name = "data")
    public SuggestionApp[] data;
}
