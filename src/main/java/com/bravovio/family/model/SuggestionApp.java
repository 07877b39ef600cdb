/*
 * Holds one suggestion entry. Fastjson maps each JSON key named in a field's annotation to that
 * public field, and fields whose keys are absent keep Java's default of null.
 */
package com.bravovio.family.model;

import com.alibaba.fastjson.annotation.JSONField;

public class SuggestionApp {
    @JSONField(name = "name")
    public String name;
    @JSONField(name = "image_url")
    public String imageUrl;
    @JSONField(name = "description")
    public String description;
    @JSONField(name = "click_url")
    public String clickUrl;
    @JSONField(name = "md5")
    public String md5;
}
