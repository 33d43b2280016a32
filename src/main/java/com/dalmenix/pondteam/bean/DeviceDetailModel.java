/*
 * Holds one device's detail as plain serializable fields, each public. Most fields also have a
 * getter that returns the field unchanged; there are no setters, so values are written to the
 * fields directly. The nested TimePeriod holds a schedule period in one of two forms: the numeric
 * start and end fields, or the st and et strings.
 */
package com.dalmenix.pondteam.bean;

import java.io.Serializable;

/** One device of the user as the server details it; -1 / null where the device has no such value. */
public class DeviceDetailModel implements Serializable {
    public String id;
    public String did;
    public String device_type;
    public String device_nickname;
    public String is_disconnect;
    public String device_status;
    public String ver;
    public String per;
    /**
     * Unset int fields stay 0 and unset String fields stay null, so a 0 here cannot be told apart
     * from an absent value.
     */
    public int m;
    public int sw;
    public int dev_lock;
    public int t;
    public int wh;
    public int push_cfg;
    public String extra;
    public int cfg_t;
    public int sw_cyc;
    public int sw_cyc2;
    public int cyc_m;
    public int ws;
    public int fc;
    public int fcd;
    public String fp;
    public int ww;
    public int nw;
    public int ns;
    public int dis;

    public String getId() { return id; }
    public String getDid() { return did; }
    public String getDevice_type() { return device_type; }
    public String getDevice_nickname() { return device_nickname; }
    public String getIs_disconnect() { return is_disconnect; }
    public String getDevice_status() { return device_status; }
    public String getVer() { return ver; }
    public String getPer() { return per; }
    public int getM() { return m; }
    public int getSw() { return sw; }
    public int getDev_lock() { return dev_lock; }
    public int getT() { return t; }
    public int getWh() { return wh; }
    public int getPush_cfg() { return push_cfg; }
    public String getExtra() { return extra; }
    public int getCfg_t() { return cfg_t; }
    public int getSw_cyc() { return sw_cyc; }
    public int getSw_cyc2() { return sw_cyc2; }
    public int getCyc_m() { return cyc_m; }
    public int getWs() { return ws; }
    public int getFc() { return fc; }
    public int getFcd() { return fcd; }
    public String getFp() { return fp; }

    /** One period of a schedule: h0:m0 to h1:m1 (timer sockets, plant wall) or st to et (water pump). */
    public static class TimePeriod implements Serializable {
        /**
         * Boxed, unlike the device fields above, so fields that a period does not use stay null
         * rather than 0.
         */
        public Integer h0;
        public Integer m0;
        public Integer h1;
        public Integer m1;
        public Integer en;
        public String st;
        public String et;
        public Integer m;

        /**
         * Leaves every field null; the numeric form is then filled field by field.
         */
        public TimePeriod() {
        }

        /**
         * Fills only the string form together with m and en; h0, m0, h1 and m1 stay null.
         */
        public TimePeriod(String st, String et, int m, int en) {
            this.st = st;
            this.et = et;
            this.m = m;
            this.en = en;
        }
    }
}
