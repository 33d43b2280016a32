/*
 * Circular progress ring for a feeder. onDraw first paints a full light-grey ring, then an arc
 * from 12 o'clock covering progress out of max. The arc is green while stateType is 2 and grey
 * otherwise. Each setter that changes the drawing calls invalidate so the ring redraws.
 */
package dalnovex.xiaoli.jiarebang.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import dalnovex.xiaoli.jiarebang.utils.DeviceType;

/** A feeder's ring: progress of the feeding in progress out of max seconds; stateType 2 while feeding, 0 idle. */
public class FeederProgress extends View {
    /**
     * Starts at 1 so a ring drawn before setMax has a nonzero divisor.
     */
    private int max = 1;
    private float progress;
    private int stateType;
    private DeviceType deviceType;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FeederProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(8);
    }

    public int getMax() { return max; }
    public void setMax(int max) { this.max = max; invalidate(); }
    public float getProgress() { return progress; }
    public void setProgress(float progress) { this.progress = progress; invalidate(); }
    public int getStateType() { return stateType; }
    public void setStateType(int stateType) { this.stateType = stateType; invalidate(); }
    public void setDeviceType(DeviceType deviceType) { this.deviceType = deviceType; }

    @Override
    protected void onDraw(Canvas canvas) {
        // Inset by the 8 px stroke width so the stroke, centred on the oval's edge, stays inside
        // the view.
        RectF box = new RectF(8, 8, getWidth() - 8, getHeight() - 8);
        paint.setColor(0xFFEEEEEE);
        canvas.drawArc(box, 0, 360, false, paint);
        paint.setColor(stateType == 2 ? 0xFF1DB98A : 0xFF888888);
        // Sweep is 360 * progress / max clockwise from -90 degrees: progress 15 of max 60 gives a
        // 90 degree arc. A max of 0 or less draws no arc, and progress at or past max fills the
        // ring.
        canvas.drawArc(box, -90, max > 0 ? 360f * progress / max : 0, false, paint);
    }
}
