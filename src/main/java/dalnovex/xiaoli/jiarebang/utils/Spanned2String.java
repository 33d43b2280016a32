package dalnovex.xiaoli.jiarebang.utils;

import android.text.Spanned;
import android.text.style.ImageSpan;

/** Text typed with faces back to the form the server keeps: each face as <img src='its drawable id'/>. */
public class Spanned2String {
    public static String parse(Spanned text) {
        StringBuilder out = new StringBuilder();
        int i = 0;
        while (i < text.length()) {
            ImageSpan[] spans = text.getSpans(i, i + 1, ImageSpan.class);
            if (spans.length > 0 && text.getSpanStart(spans[0]) == i) {
                out.append("<img src='").append(spans[0].getSource()).append("'/>");
                i = Math.max(text.getSpanEnd(spans[0]), i + 1);
            } else {
                out.append(text.charAt(i));
                i++;
            }
        }
        return out.toString();
    }
}
