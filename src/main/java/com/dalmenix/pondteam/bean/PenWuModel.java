package com.dalmenix.pondteam.bean;

import java.util.List;

/**
 * Mist schedule (type 4): one entry per season, from mon/day on, each with five periods: start h:m
 * (UTC), d minutes in all, td = interval (high byte) and work time (low byte) in minutes when the
 * interval mode c is 1, the fan f minutes afterwards when fen is 1.
 */
public class PenWuModel {
    public int type;
    public int dp;
    public int aa;
    public List<Season> per;

    public static class Season {
        public int en;
        public int mon;
        public int day;
        public List<Per> per;
    }

    public static class Per {
        public int en;
        public int h;
        public int m;
        public int td;
        public int c;
        public int d;
        public int f;
        public int fen;
    }
}
