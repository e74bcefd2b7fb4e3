/*
 * Holds one country entry read from JSON by fastjson, with each annotated field taken from the key
 * of the same name.
 */
package com.velvirio.pgceditor.login.login.user.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class CountryBean {
    @JSONField(name = "countryISO")
    public String countryISO;

    @JSONField(name = "countryAreaCode")
    public String countryAreaCode;

    @JSONField(name = "countryIcon")
    public String countryIcon;

    @JSONField(name = "countryName")
    public String countryName;
    @JSONField(name = "countryMcc")
    public String countryMcc;

    /**
     * Has no JSON name and is set while sorting: an uppercase Latin initial, or '#' for any other
     * initial.
     */
    public String firstLetter;
}
