/*
 * Splits an address with one anchored regex whose optional groups each match lazily up to an
 * administrative suffix. parse trims the input, returns null for null or blank text, and copies
 * the four groups into a Result; a part that is absent stays null.
 */
package dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.parse;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Splits a Chinese address ("中国江苏省苏州市吴中区…") into province, city and county. */
public class ChineseAddressParser {
    /**
     * Example: "江苏省苏州市吴中区木渎镇" gives 江苏省, 苏州市, 吴中区 and 木渎镇.
     */
    private static final Pattern ADDRESS = Pattern.compile(
            "^(?:中国)?(.+?(?:省|自治区|特别行政区))?(.+?(?:市|自治州|地区|盟))?(.+?(?:区|县|市|旗))?(.*)$");

    public static class Result {
        public String province;
        public String city;
        public String county;
        public String detail;
    }

    /** Null for an empty address. */
    public static Result parse(String address) {
        if (address == null || address.trim().isEmpty()) {
            return null;
        }
        Matcher m = ADDRESS.matcher(address.trim());
        if (!m.matches()) {
            return null;
        }
        Result r = new Result();
        r.province = m.group(1);
        r.city = m.group(2);
        r.county = m.group(3);
        r.detail = m.group(4);
        return r;
    }
}
