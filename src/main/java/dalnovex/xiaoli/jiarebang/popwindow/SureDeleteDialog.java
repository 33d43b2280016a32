package dalnovex.xiaoli.jiarebang.popwindow;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

/**
 * A confirm dialog with a title, a message and two buttons. Callers take the buttons through
 * getButton(...) after show() and give them their own click listeners; until then either one closes it.
 */
public class SureDeleteDialog extends AlertDialog {

    public SureDeleteDialog(Context context, String title, String msg, String negative, String positive, int theme) {
        super(context, theme);
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        setMessage(msg);
        setButton(BUTTON_NEGATIVE, negative, (OnClickListener) null);
        setButton(BUTTON_POSITIVE, positive, (OnClickListener) null);
    }
}
