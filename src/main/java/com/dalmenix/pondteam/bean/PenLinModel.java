package com.dalmenix.pondteam.bean;

import java.util.List;

/**
 * Rain schedule (type 3): one entry per season, from mon/day on: start h:m (UTC), c times a day for
 * d seconds at gear g, with the fan f minutes afterwards when fen is 1.
 */
public class PenLinModel {
    public int type;
    public int dp;
    public int aa;
    public List<Per> per;

    public static class Per {
        public int en;
        public int mon;
        public int day;
        public int h;
        public int m;
        public int c;
        public int d;
        public int g;
        public int f;
        public int fen;
    }
}
