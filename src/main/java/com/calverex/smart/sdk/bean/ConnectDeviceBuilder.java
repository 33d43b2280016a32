/*
 * Holds the options for connecting one device, configured in place by setters that return this so
 * they can be chained. There is no build step: the same instance the setters fill is the one its
 * getters read. The setup payload, gateway ID, space ID and timeout are plain values, while the
 * remaining fields hold interface references supplied by the caller.
 */
package com.calverex.smart.sdk.bean;

import com.calverex.sdk.matter.activator.SetupPayload;
import com.calverex.smart.sdk.api.IThingConnectDeviceCallback;
import com.calverex.smart.sdk.api.IThingMatterSupportIntent;
import com.calverex.smart.sdk.api.MatterDiscoveryCallback;

import java.io.Serializable;

/**
 * 连接设备参数构造
 */
public class ConnectDeviceBuilder implements Serializable {
    private SetupPayload setupPayload;

    /**
     * No default is given, so an unset timeout reads 0, unlike the 100 * 1000 default in
     * CommissioningParameters and PairMatterBuilder.
     */
    private long timeout;

    /**
     * 连接使用网关 ID
     */
    private String gwId;

    /**
     * 连接设备指定 HomeID
     */
    private long spaceId;

    @Deprecated
    private MatterDiscoveryCallback callback;


    /**
     * 连接设备 设备状态回调接口
     */
    private IThingConnectDeviceCallback deviceCallback;


    private IThingMatterSupportIntent matterSupportIntent;


    /**
     * Prints the payload, timeout, gateway ID, space ID and the deprecated callback;
     * deviceCallback and matterSupportIntent are not shown.
     */
    @Override
    public String toString() {
        return "ConnectDeviceBuilder{" +
                "setupPayload=" + setupPayload +
                ", timeout=" + timeout +
                ", gwId=" + gwId +
                ", spaceId=" + spaceId +
                ", callback=" + callback +
                '}';
    }

    public MatterDiscoveryCallback getCallback() {
        return callback;
    }

    /**
     * Returns the value set by setConnectCallback, which is stored in deviceCallback, not in the
     * deprecated callback field.
     */
    public IThingConnectDeviceCallback getConnectCallback() {
        return deviceCallback;
    }

    public String getGwId() {
        return gwId;
    }

    public IThingMatterSupportIntent getMatterSupportIntent() {
        return matterSupportIntent;
    }

    public SetupPayload getSetupPayload() {
        return setupPayload;
    }

    public long getSpaceId() {
        return spaceId;
    }

    public long getTimeout() {
        return timeout;
    }

    /**
     * Returns void, unlike the other setters, so it cannot sit inside a chain of calls.
     */
    public void setCallback(MatterDiscoveryCallback callback) {
        this.callback = callback;
    }

    public ConnectDeviceBuilder setConnectCallback(IThingConnectDeviceCallback callback) {
        this.deviceCallback = callback;
        return this;
    }

    public ConnectDeviceBuilder setGwId(String gwId) {
        this.gwId = gwId;
        return this;
    }

    public ConnectDeviceBuilder setMatterSupportIntent(IThingMatterSupportIntent intent) {
        this.matterSupportIntent = intent;
        return this;
    }

    public ConnectDeviceBuilder setSetupPayload(SetupPayload setupPayload) {
        this.setupPayload = setupPayload;
        return this;
    }

    public ConnectDeviceBuilder setSpaceId(long spaceId) {
        this.spaceId = spaceId;
        return this;
    }

    public ConnectDeviceBuilder setTimeout(long val) {
        timeout = val;
        return this;
    }
}
