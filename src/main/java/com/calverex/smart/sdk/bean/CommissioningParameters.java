/*
 * Carries the inputs for one commissioning run as a read-only object, since every field is private
 * and exposed only through getters. Values are gathered on the nested Builder by chained calls.
 * build() then hands the builder to the private constructor, which copies each field once. Each
 * build() call makes a new object from the builder's current values, so later builder calls do not
 * alter objects already built, though reference fields such as the setup payload are shared rather
 * than duplicated.
 */
package com.calverex.smart.sdk.bean;

import com.calverex.sdk.matter.activator.SetupPayload;

import java.io.Serializable;

public class CommissioningParameters implements Serializable {

    /**
     * Set through the builder's connectDeviceResult method; the builder has no method named
     * connectResult.
     */
    private ConnectResult connectResult;

    @Deprecated
    private DiscoveryResult discoveryResult;

    private String ssid;

    /**
     * 密码
     */
    private String password;

    /**
     * 当前设备添加到的home ID
     */
    private long spaceId;

    private String token;

    private String gwId;

    /**
     * 默认超时
     */
    private long timeOut = 100 * 1000;

    private SetupPayload setupPayload;

    /**
     * Filled from Builder.atm, so it stays false unless atm(true) is called before build().
     */
    private boolean isAttachToMatter;

    /**
     * Prints seven of the fields; connectResult, gwId and isAttachToMatter do not appear in the
     * output.
     */
    @Override
    public String toString() {
        return "CommissioningParameters{" +
                "setupPayload=" + setupPayload +
                ", discoveryResult=" + discoveryResult +
                ", spaceId=" + spaceId +
                ", token='" + token + '\'' +
                ", timeOut=" + timeOut +
                ", ssid='" + ssid + '\'' +
                ", password='" + password + '\'' +
                '}';
    }

    /**
     * No null or range checks are made, so fields never set on the builder arrive as null, 0 or
     * false, except timeOut, which keeps its default.
     */
    private CommissioningParameters(Builder builder) {
        setupPayload = builder.setupPayload;
        discoveryResult = builder.discoveryResult;
        connectResult = builder.connectResult;
        spaceId = builder.spaceId;
        token = builder.token;
        // Builder.timeOut starts at the same 100 * 1000 default and is copied without a check.
        timeOut = builder.timeOut;
        ssid = builder.ssid;
        password = builder.password;
        gwId = builder.gwId;
        isAttachToMatter = builder.atm;
    }

    public ConnectResult getConnectResult() {
        return connectResult;
    }

    public DiscoveryResult getDiscoveryResult() {
        return discoveryResult;
    }

    public String getGwId() {
        return gwId;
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

    public boolean isAttachToMatter() {
        return isAttachToMatter;
    }

    public static final class Builder {
        private ConnectResult connectResult;

        @Deprecated
        private DiscoveryResult discoveryResult;
        private String ssid;
        private String password;
        private SetupPayload setupPayload;
        private long spaceId;
        private String token;
        private String gwId;
        /**
         * Starts at 100 * 1000 = 100000. timeOut(long) replaces it as given, with no scaling, so
         * timeOut(30) yields 30 here, while PairMatterBuilder.setTimeOut(30) stores 30000.
         */
        private long timeOut = 100 * 1000;
        private boolean atm = false;

        public Builder() {

        }

        /**
         * May be called more than once; each call returns a separate instance reflecting the
         * builder at that moment.
         */
        public CommissioningParameters build() {
            return new CommissioningParameters(this);
        }

        public Builder atm(boolean atm) {
            this.atm = atm;
            return this;
        }

        public Builder connectDeviceResult(ConnectResult val) {
            connectResult = val;
            return this;
        }

        public Builder discoveryResult(DiscoveryResult val) {
            discoveryResult = val;
            return this;
        }

        public Builder gwId(String val) {
            gwId = val;
            return this;
        }

        public Builder password(String val) {
            password = val;
            return this;
        }


        public Builder setupPayload(SetupPayload val) {
            setupPayload = val;
            return this;
        }

        public Builder spaceId(long val) {
            spaceId = val;
            return this;
        }

        public Builder ssid(String val) {
            ssid = val;
            return this;
        }

        public Builder timeOut(long val) {
            timeOut = val;
            return this;
        }

        public Builder token(String val) {
            token = val;
            return this;
        }
    }
}
