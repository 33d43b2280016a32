package com.dalmenix.pondteam.utils;

import com.dalmenix.pondteam.app.MyApplication;

import dalnovex.xiaoli.jiarebang.R;

/** Server addresses (from the server_url setting) and timing constants. */
public class Const {
    public static String baseUrl = MyApplication.getInstance().getString(R.string.server_url);
    public static String imgurl = baseUrl + "img/";
    /** Users' avatars: IMAGE_HEAD + user id. */
    public static String IMAGE_HEAD = baseUrl + "avatar/";
    /** The web page of a fish's certificate (format: chip code). */
    public static String CERT_QUERY_URL = baseUrl + "cert?chip_code=%s";
    /** The shared web page of a forum post (format: post id). */
    public static String SHARE_POST_DETAIL = baseUrl + "bbs/share?id=%d";
    /** The messages' server (same server, its own path). */
    public static String xiaoli_wrapUrl = baseUrl + "xiaoli/";
    /** Prefix of the pet-service shop's image paths (same server). */
    public static String imgDalnovexUrl = baseUrl + "img/";
    public static long updateUITimeInternal = 3000;
    public static long getOnlinStateIntervalTime = 6000;
    /** Polling interval of the device details (ms). */
    public static long intervalTime = 6000;
    /** The invitation page (same server) for the user's invite code. */
    public static String SHARE_INVITE_URL = baseUrl + "invite?invite_code=%s";
    /** The phone's last location fix (LocationUtil). */
    public static double lat;
    public static double lng;
    /** The points shop page of a user (format: user id). */
    public static String JIFEN_SHOP = baseUrl + "jifen_shop?uid=%s";
}
