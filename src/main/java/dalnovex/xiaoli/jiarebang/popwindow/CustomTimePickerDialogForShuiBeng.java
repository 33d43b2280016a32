package dalnovex.xiaoli.jiarebang.popwindow;

import android.content.Context;

/** The water pump's time picker: the schedule screens' picker without the type argument. */
public class CustomTimePickerDialogForShuiBeng extends CustomTimePickerDialog {
    public CustomTimePickerDialogForShuiBeng(Context context, int theme, OnTimeSetListener listener, int hourOfDay, int minute,
                                             boolean is24HourView, String title) {
        super(context, theme, listener, hourOfDay, minute, is24HourView, title, 0);
    }
}
