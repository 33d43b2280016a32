package dalnovex.xiaoli.jiarebang.utils;

/** Number texts. */
public class NumberUtils {
    /** The number left-padded with zeros to width digits ("7", 2 gives "07"). */
    public static String getHHmmddStr(String number, int width) {
        StringBuilder s = new StringBuilder(number == null ? "" : number);
        while (s.length() < width) {
            s.insert(0, '0');
        }
        return s.toString();
    }
}
