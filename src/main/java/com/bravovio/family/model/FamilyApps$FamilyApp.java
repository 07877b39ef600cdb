/*
 * Holds one entry of the apps list. Fastjson fills each public field from the JSON key named in
 * that field's annotation, not from the field name.
 */
package com.bravovio.family.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;

@JSONType
public class FamilyApps$FamilyApp {
    @JSONField(name = "name")
    public String appName;
    @JSONField(name = "icon_url_gray")
    public String iconGrayUrl;
    @JSONField(name = "icon_url")
    public String iconUrl;
    @JSONField(name = "click_url")
    public String clickUrl;
    /**
     * The key arrives as a JSON array, so one entry can list several package names.
     */
    @JSONField(name = "package_names")
    public String[] packageNames;
    @JSONField(name = "md5")
    public String md5;
}
