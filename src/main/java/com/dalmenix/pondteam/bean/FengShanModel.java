package com.dalmenix.pondteam.bean;

import java.util.List;

/**
 * Fan schedule (type 5): master switch sm, every cd days or on the weekdays of mask w (bit 0 is
 * Monday), five periods from h:m (UTC) for d minutes.
 */
public class FengShanModel {
    public int type;
    public int sm;
    public int cd;
    public int w;
    public List<Per> per;

    public static class Per {
        public int en;
        public int h;
        public int m;
        public int d;
    }
}
