package com.dalmenix.pondteam.utils;

import com.dalmenix.pondteam.app.MyApplication;

import dalnovex.xiaoli.jiarebang.R;

/** Server addresses (from the server_url setting) and timing constants. */
public class Const {
    public static String baseUrl = MyApplication.getInstance().getString(R.string.server_url);
    public static String imgurl = baseUrl + "img/";
    /** Prefix of the pet-service shop's image paths (same server). */
    public static String imgDalnovexUrl = baseUrl + "img/";
    public static long updateUITimeInternal = 3000;
    public static long getOnlinStateIntervalTime = 6000;
}
