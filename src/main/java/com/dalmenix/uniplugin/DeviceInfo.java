package com.dalmenix.uniplugin;

import com.alibaba.fastjson.JSONObject;

/**
 * A device found on the LAN, as its answer to a search gives it: res (the answer's kind, sent to JS as
 * the event name), type, did, pwd and firmware version.
 */
public class DeviceInfo {
    private final String res;
    private final String type;
    private final String did;
    private final String pwd;
    private final String ver;

    public DeviceInfo(JSONObject answer) {
        res = answer.getString("res");
        type = answer.getString("type");
        did = answer.getString("did");
        pwd = answer.getString("pwd");
        ver = answer.getString("ver");
    }

    public String getRes() {
        return res;
    }

    public String getType() {
        return type;
    }

    public String getDid() {
        return did;
    }

    public String getPwd() {
        return pwd;
    }

    public String getVer() {
        return ver;
    }
}
