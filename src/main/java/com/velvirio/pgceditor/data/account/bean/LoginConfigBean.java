/*
 * Holds the register and find-password URL strings, which fastjson fills from JSON keys of the
 * same names.
 */
package com.velvirio.pgceditor.data.account.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class LoginConfigBean {

    @JSONField(name = "registerUrl")
    public String registerUrl;

    @JSONField(name = "findPassUrl")
    public String findPassUrl;

}
