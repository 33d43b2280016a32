package dalnovex.xiaoli.jiarebang.utils;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

/** Live-room chat lines as coloured HTML: the speaker's name, a system tip, a kick-out notice. */
public class HtmlTextUtil {

    public static Spanned getChatMessgageHtml(String nick, String text) {
        return Html.fromHtml("<font color='#EF8200'>" + TextUtils.htmlEncode(nick) + ":</font>" + TextUtils.htmlEncode(text));
    }

    /** A line of a speaker with a badge before the name, such as the official assistant. */
    public static Spanned getChatMessgageHtml(String badge, String nick, String text) {
        return Html.fromHtml("<font color='#E53935'>" + TextUtils.htmlEncode(badge) + "</font>"
                + "<font color='#EF8200'>" + TextUtils.htmlEncode(nick) + ":</font>" + TextUtils.htmlEncode(text));
    }

    public static Spanned getSystemTipsHtml(String text) {
        return Html.fromHtml("<font color='#1E88E5'>系统消息:" + TextUtils.htmlEncode(text) + "</font>");
    }

    public static Spanned getKickOutHtml(String nick) {
        return Html.fromHtml("<font color='#999999'>" + TextUtils.htmlEncode(nick) + " 已被移出直播间</font>");
    }
}
