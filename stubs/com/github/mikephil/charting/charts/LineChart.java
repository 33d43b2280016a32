// Stand-in for MPAndroidChart's LineChart (com.github.mikephil.charting, not served): draws each
// data set as a polyline over the view, scaled to the values, with the x axis' labels below.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public class LineChart extends View {
    private final XAxis xAxis = new XAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(3);
        paint.setTextSize(24);
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data the stub draws nothing, unlike MPAndroidChart, which shows its no-data
        // text.
        if (data == null) {
            return;
        }
        // Both axes run from 0 to the largest value, which is at least 1, so negative values fall
        // outside the view. There are no grid, legend or point circles, which the library draws.
        float maxX = 1, maxY = 1;
        for (LineDataSet set : data.getDataSets()) {
            for (Entry e : set.getValues()) {
                maxX = Math.max(maxX, e.getX());
                maxY = Math.max(maxY, e.getY());
            }
        }
        float w = getWidth() - 40, h = getHeight() - 40;
        for (LineDataSet set : data.getDataSets()) {
            paint.setColor(set.getColor());
            float px = -1, py = -1;
            for (Entry e : set.getValues()) {
                float x = 20 + e.getX() / maxX * w, y = 10 + h - e.getY() / maxY * h;
                if (px >= 0) {
                    canvas.drawLine(px, py, x, y, paint);
                }
                canvas.drawText(xAxis.getLabel(e.getX()), x, getHeight() - 5, paint);
                px = x;
                py = y;
            }
        }
    }
}
