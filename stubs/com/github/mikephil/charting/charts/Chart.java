// Stand-in for MPAndroidChart 3.0.x Chart: a plain View that holds its data, draws it as lines or bars and reports taps.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/**
 * A plain View here; the library's Chart is a ViewGroup.
 */
public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {
    private final boolean bars;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(), axisRight = new YAxis();
    private final Legend legend = new Legend();
    private T data;
    private OnChartValueSelectedListener listener;
    private boolean touchEnabled = true, highlightPerTap = true;

    Chart(Context context, AttributeSet attrs, boolean bars) {
        super(context, attrs);
        this.bars = bars;
        paint.setStrokeWidth(3f);
    }

    public void setData(T data) { this.data = data; invalidate(); }
    public T getData() { return data; }
    public void clear() { data = null; invalidate(); }
    public XAxis getXAxis() { return xAxis; }
    public YAxis getAxisLeft() { return axisLeft; }
    public YAxis getAxisRight() { return axisRight; }
    public Legend getLegend() { return legend; }
    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) { listener = l; }
    public void setTouchEnabled(boolean enabled) { touchEnabled = enabled; }
    public void setHighlightPerTapEnabled(boolean enabled) { highlightPerTap = enabled; }
    public void notifyDataSetChanged() { invalidate(); }
    /**
     * Only redraws; the library also keeps the highlight and draws a marker for it.
     */
    public void highlightValue(Highlight h) { invalidate(); }
    public void setDescription(Description d) {}
    public void setNoDataTextTypeface(Typeface t) {}
    public void setDragDecelerationFrictionCoef(float c) {}
    public void setDragEnabled(boolean enabled) {}
    public void setScaleEnabled(boolean enabled) {}
    public void setDrawGridBackground(boolean enabled) {}
    public void setDoubleTapToZoomEnabled(boolean enabled) {}
    public void setPinchZoom(boolean enabled) {}
    public void setHighlightPerDragEnabled(boolean enabled) {}
    /**
     * Ignored, so the chart shows at once; the library animates it over these milliseconds.
     */
    public void animateXY(int durationX, int durationY) {}
    public void resetViewPortOffsets() {}
    public void setExtraTopOffset(float offset) {}
    public void setExtraRightOffset(float offset) {}

    /** minX, maxX, minY, maxY of all entries (Y always spans 0), or null without entries. */
    private float[] bounds() {
        float[] b = {Float.MAX_VALUE, -Float.MAX_VALUE, 0, 0};
        if (data != null) for (IDataSet<? extends Entry> s : data.getDataSets())
            for (int i = 0; i < s.getEntryCount(); i++) {
                Entry e = s.getEntryForIndex(i);
                b[0] = Math.min(b[0], e.getX()); b[1] = Math.max(b[1], e.getX());
                b[2] = Math.min(b[2], e.getY()); b[3] = Math.max(b[3], e.getY());
            }
        return b[0] > b[1] ? null : b;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only lines or bars are drawn; the library also draws axes, legend, value labels and,
        // without data, a no-data text.
        float[] b = bounds();
        if (b == null) return;
        float h = getHeight(), sx = getWidth() / Math.max(b[1] - b[0], 1f), sy = h / Math.max(b[3] - b[2], 1f);
        for (IDataSet<? extends Entry> s : data.getDataSets()) {
            paint.setColor(s.getColor());
            float px = 0, py = 0;
            for (int i = 0; i < s.getEntryCount(); i++) {
                Entry e = s.getEntryForIndex(i);
                float x = (e.getX() - b[0]) * sx, y = h - (e.getY() - b[2]) * sy;
                if (bars) canvas.drawRect(x - 8, y, x + 8, h, paint);
                else if (i > 0) canvas.drawLine(px, py, x, y, paint);
                px = x; py = y;
            }
        }
    }

    /** A tap selects the entry nearest on X, as the library's highlight-per-tap does. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float[] b = bounds();
        // onNothingSelected is never called here; the library calls it when a tap hits the value
        // already highlighted.
        if (event.getAction() != MotionEvent.ACTION_UP || !touchEnabled || !highlightPerTap || listener == null || b == null)
            return touchEnabled;
        float x = b[0] + event.getX() / Math.max(getWidth(), 1) * (b[1] - b[0]);
        Entry best = null;
        int set = 0, index = 0;
        for (IDataSet<? extends Entry> s : data.getDataSets()) {
            for (int i = 0; i < s.getEntryCount(); i++) {
                Entry e = s.getEntryForIndex(i);
                if (best == null || Math.abs(e.getX() - x) < Math.abs(best.getX() - x)) { best = e; set = index; }
            }
            index++;
        }
        listener.onValueSelected(best, new Highlight(best.getX(), best.getY(), set));
        return touchEnabled;
    }
}
