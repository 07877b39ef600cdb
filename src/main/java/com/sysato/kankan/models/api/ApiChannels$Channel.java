/*
 * Holds one element of the channels array, which fastjson fills through the public fields by the
 * keys in their JSONField annotations.
 */
package com.sysato.kankan.models.api;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;

/**
 * One channel tab: type is the channel key used in requests ("movie", "tv", "cartoon", "variety",
 * "sport"), name its label.
 */
@JSONType
public class ApiChannels$Channel {
    @JSONField(name = "type")
    public String type;
    @JSONField(name = "name")
    public String name;

    /**
     * For fastjson.
     */
    public ApiChannels$Channel() {
    }

    /**
     * Builds a channel in code from a key and its label, without parsing.
     */
    public ApiChannels$Channel(String type, String name) {
        this.type = type;
        this.name = name;
    }
}
