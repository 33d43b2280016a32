package com.dalmenix.pondteam.bean;

import java.io.Serializable;

/**
 * A rain-forest terrarium as the server details it: temperature t (tenths of a degree) and humidity h,
 * the six mode switches' states sk_sta0..5, the six schedules sk_ctrl0..5 (JSON texts) and extra
 * (JSON: temperature alarm temp_on, temp_h, temp_l).
 */
public class DevicePenLinModel implements Serializable {
    public String id;
    public String did;
    public String ver;
    public int t;
    public int h;
    public int sw;
    public int sk_sta0;
    public int sk_sta1;
    public int sk_sta2;
    public int sk_sta3;
    public int sk_sta4;
    public int sk_sta5;
    public String sk_ctrl0;
    public String sk_ctrl1;
    public String sk_ctrl2;
    public String sk_ctrl3;
    public String sk_ctrl4;
    public String sk_ctrl5;
    public String extra = "";

    public String getVer() { return ver; }
    public int getT() { return t; }
    public int getH() { return h; }
    public int getSw() { return sw; }
    public int getSk_sta0() { return sk_sta0; }
    public int getSk_sta1() { return sk_sta1; }
    public int getSk_sta2() { return sk_sta2; }
    public int getSk_sta3() { return sk_sta3; }
    public int getSk_sta4() { return sk_sta4; }
    public int getSk_sta5() { return sk_sta5; }
    public void setSk_sta0(int v) { sk_sta0 = v; }
    public void setSk_sta1(int v) { sk_sta1 = v; }
    public void setSk_sta2(int v) { sk_sta2 = v; }
    public void setSk_sta3(int v) { sk_sta3 = v; }
    public void setSk_sta4(int v) { sk_sta4 = v; }
    public void setSk_sta5(int v) { sk_sta5 = v; }
}
