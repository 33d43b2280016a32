/*
 * Holds one set of cellular settings as a fastjson-mapped bean: access point name, operator,
 * credentials, a token and a registration value of any type. It has no logic beyond accessors and
 * a toString that prints every field.
 */
package com.calverex.smart.config.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class APConfigBeanUDP4G {

    /**
     * fastjson reads and writes these two fields under the JSON keys "APN" and "Operator"; the
     * other fields use their own names.
     */
    @JSONField(name = "APN")
    private String apn;

    @JSONField(name = "Operator")
    private String oper;
    private String password;
    /**
     * Typed as Object, so whatever JSON value fastjson produces for this key is kept as is, and a
     * maintainer must check its runtime type before casting.
     */
    private Object reg;
    /**
     * Public as well as reachable through getToken and setToken, so it can be changed without
     * going through the setter.
     */
    public String token;
    private String username;

    public String toString() {
        return "APConfigBeanUDP4G{token='" + this.token + "', oper='" + this.oper + "', apn='" + this.apn + "', username='" + this.username + "', password='" + this.password + "', reg='" + this.reg + "'}";
    }

    public String getApn() {
        return this.apn;
    }

    public String getOper() {
        return this.oper;
    }

    public String getPassword() {
        return this.password;
    }

    public Object getReg() {
        return this.reg;
    }

    public String getToken() {
        return this.token;
    }

    public String getUsername() {
        return this.username;
    }

    public void setApn(String apn) {
        this.apn = apn;
    }

    public void setOper(String oper) {
        this.oper = oper;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setReg(Object reg) {
        this.reg = reg;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
