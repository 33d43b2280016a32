package dalnovex.xiaoli.jiarebang.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;

import java.util.List;

import dalnovex.xiaoli.jiarebang.R;

/** Line charts of the store screens. */
public class ChartUtil {
    /** Shows the points as one line, labelled on the x axis by xValues (one per point index). */
    public static void showChart(Context context, LineChart chart, List<String> xValues, List<Entry> values, String label) {
        LineDataSet dataSet = new LineDataSet(values, label);
        dataSet.setColor(ContextCompat.getColor(context, R.color.main_green));
        chart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(xValues));
        chart.setData(new LineData(dataSet));
        chart.invalidate();
    }
}
