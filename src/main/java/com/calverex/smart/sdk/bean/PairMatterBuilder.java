/*
 * Collects the setup payload, SSID and password, token, gateway ID, space ID, timeout and a result
 * listener for one pairing, through setters that return this for chaining. There is no build
 * method; getters read the instance directly.
 */
package com.calverex.smart.sdk.bean;

import com.calverex.sdk.matter.activator.SetupPayload;
import com.calverex.smart.sdk.api.MatterActivatorCallback;

import java.io.Serializable;

public class PairMatterBuilder implements Serializable {

    private SetupPayload setupPayload;
    private String ssid;
    private String password;
    /**
     * 100 * 1000 = 100000, which is the same value setTimeOut(100) stores.
     */
    private long timeOut = 100 * 1000;
    private String token;
    private String gwId;
    private long spaceId;
    private MatterActivatorCallback mListener;

    public PairMatterBuilder() {
    }

    /**
     * Prints every field except mListener.
     */
    @Override
    public String toString() {
        return "PairMatterBuilder{" +
                "setupPayload=" + setupPayload +
                ", ssid='" + ssid + '\'' +
                ", password='" + password + '\'' +
                ", timeOut=" + timeOut +
                ", token='" + token + '\'' +
                ", gwId='" + gwId + '\'' +
                ", spaceId=" + spaceId +
                '}';
    }

    public String getGwId() {
        return gwId;
    }

    /**
     * Returns the object set through setListener; null until that is called.
     */
    public MatterActivatorCallback getListener() {
        return mListener;
    }

    public String getPassword() {
        return password;
    }

    public SetupPayload getSetupPayload() {
        return setupPayload;
    }

    public long getSpaceId() {
        return spaceId;
    }

    public String getSsid() {
        return ssid;
    }

    public long getTimeOut() {
        return timeOut;
    }

    public String getToken() {
        return token;
    }

    public PairMatterBuilder setGwId(String val) {
        gwId = val;
        return this;
    }

    public PairMatterBuilder setListener(MatterActivatorCallback listener) {
        mListener = listener;
        return this;
    }

    public PairMatterBuilder setPassword(String val) {
        password = val;
        return this;
    }

    public PairMatterBuilder setSetupPayload(SetupPayload payload) {
        setupPayload = payload;
        return this;
    }


    public PairMatterBuilder setSpaceId(long val) {
        spaceId = val;
        return this;
    }

    public PairMatterBuilder setSsid(String val) {
        ssid = val;
        return this;
    }

    /**
     * 超时以秒为单位传入，内部以毫秒保存
     */
    public PairMatterBuilder setTimeOut(long val) {
        // Converts by multiplying, so setTimeOut(30) stores 30000 and getTimeOut returns 30000.
        // Inputs above Long.MAX_VALUE / 1000 wrap around in the long multiplication.
        timeOut = val * 1000;
        return this;
    }

    public PairMatterBuilder setToken(String val) {
        token = val;
        return this;
    }
}
