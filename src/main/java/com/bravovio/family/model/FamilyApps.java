/*
 * Holds the top-level reply for the apps request: a status string plus the array of app entries,
 * both bound by fastjson through their JSON key names.
 */
package com.bravovio.family.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;
import com.bravovio.web.annotation.ResponseModel;

@JSONType
@ResponseModel
public class FamilyApps {
    @JSONField(name = "status")
    public String status;
    @JSONField(name = "data")
    public FamilyApps$FamilyApp[] data;
}
