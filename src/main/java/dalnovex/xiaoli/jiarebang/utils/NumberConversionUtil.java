package dalnovex.xiaoli.jiarebang.utils;

import java.util.Locale;

/** Hexadecimal texts of numbers that devices pack into one value (two bytes in td, for example). */
public class NumberConversionUtil {
    /** value in hexadecimal, left-padded with zeros to width digits (1285, 4 gives "0505"). */
    public static String c10to16(int value, int width) {
        StringBuilder s = new StringBuilder(Integer.toHexString(value).toUpperCase(Locale.US));
        while (s.length() < width) {
            s.insert(0, '0');
        }
        return s.toString();
    }

    /** A hexadecimal text as a number ("1E" gives 30). */
    public static int c16to10(String hex) {
        return Integer.parseInt(hex, 16);
    }
}
