package dalnovex.xiaoli.jiarebang.sunsunlingshou.widget.dateareapicker;

import java.util.Calendar;

/** Calendar helpers of the date pickers. */
public class DateUtil {
    /** The number of days of month (1..12) in year. */
    public static int getDayCountOfMonth(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
