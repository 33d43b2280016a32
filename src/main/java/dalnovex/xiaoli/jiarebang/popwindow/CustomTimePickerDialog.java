package dalnovex.xiaoli.jiarebang.popwindow;

import android.app.TimePickerDialog;
import android.content.Context;

import com.dalmenix.pondteam.bean.DeviceDetailModel;

import java.util.ArrayList;

/**
 * The time picker of the schedule screens (24 h). setTimerOtherTwo gives it the schedule being
 * edited, the period and which end (open or close).
 */
public class CustomTimePickerDialog extends TimePickerDialog {
    protected ArrayList<DeviceDetailModel.TimePeriod> periods;
    protected int position;
    protected boolean isOpen;

    public CustomTimePickerDialog(Context context, int theme, OnTimeSetListener listener, int hourOfDay, int minute,
                                  boolean is24HourView, String title, int type) {
        super(context, theme, listener, hourOfDay, minute, is24HourView);
    }

    public void setTimerOtherTwo(ArrayList<DeviceDetailModel.TimePeriod> periods, int position, boolean isOpen) {
        this.periods = periods;
        this.position = position;
        this.isOpen = isOpen;
    }
}
