/*
 * Keeps three int bit sets, flag, capability and config, plus a plain msv value. The constants are
 * bit positions, not masks, and are passed as pos to the test methods.
 */
package com.calverex.smart.sdk.bean;

import java.io.Serializable;

public class MatterFeatureInfo implements Serializable {

    public int flag = 0;

    public static final int FLAG_BIT_0_THREAD = 0;

    public static final int FLAG_BIT_1_WIFI = 1;

    public static final int FLAG_BIT_2_GW = 2;

    public static final int FLAG_BIT_3_BLE = 3;

    public static final int FLAG_BIT_7_BLE_ACTIVATED = 7;


    /**
     * 0: 支持 5G
     */
    public int capability = 0;

    public static final int CAPABILITY_BIT_0_SUPPORT_5G = 0;

    /**
     * Matter 配网相关
     */
    public int config = 0;

    public static final int CONFIG_FROM_MATTER_SUPPORT = 0;

    public static final int CONFIG_BLE_GATEWAY = 1;

    public int msv = 0;


    @Override
    public String toString() {
        return "Info{" +
                "flag=" + flag +
                ", capability=" + capability +
                ", msv=" + msv +
                ", config=" + config +
                '}';
    }

    /**
     * Shifts the chosen bit down and masks it: with capability = 1, pos 0 gives true and pos 1
     * gives false.
     */
    public boolean isCapabilityValueEnable(int pos) {
        return ((capability >> pos) & 0x1) > 0;
    }

    public boolean isConfigEnable(int pos) {
        return ((config >> pos) & 0x1) > 0;
    }

    public boolean isFlagValueEnable(int pos) {
        return ((flag >> pos) & 0x1) > 0;
    }

    /**
     * Only sets bits and never clears them. Starting from config = 0,
     * setConfigBitEnable(CONFIG_BLE_GATEWAY) gives 2, and isConfigEnable(1) then returns true.
     */
    public void setConfigBitEnable(int pos) {
        config = (1 << pos) | config;
    }
}
