package com.dalmenix.pondteam.bean;

import java.util.List;

/** Light periods (schedule type 2): up to three periods h0:m0 to h1:m1 (UTC), dynamic prompt dp, abnormal alarm aa. */
public class YuLinLightModel {
    public int type;
    public int dp;
    public int aa;
    public List<Per> per;

    public static class Per {
        public int h0;
        public int m0;
        public int h1;
        public int m1;
        public int en;
    }
}
