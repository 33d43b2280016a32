/*
 * Holds one mutable static string, APP_TYPE, that any class can read or reassign.
 */
package dalnovex.xiaoli.jiarebang.utils;

public class SpContants {
    public static String APP_TYPE="直播";

}
