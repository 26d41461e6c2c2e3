// Stand-in for MPAndroidChart 3.0.x LineDataSet.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet extends DataSet<Entry> implements ILineDataSet {
    public enum Mode { LINEAR, STEPPED, CUBIC_BEZIER }

    public LineDataSet(List<Entry> entries, String label) { super(entries, label); }

    /**
     * Mode and all styling setters are ignored: lines are always straight and unfilled here,
     * unlike the library.
     */
    public void setMode(Mode mode) {}
    public void setDrawFilled(boolean filled) {}
    public void setCubicIntensity(float intensity) {}
    public void setDrawCircles(boolean enabled) {}
    public void setDrawCircleHole(boolean enabled) {}
    public void setCircleRadius(float radius) {}
    public void setCircleHoleRadius(float radius) {}
    public void setLineWidth(float width) {}
    public void setFillColor(int color) {}
    public void setFillAlpha(int alpha) {}
    public void setFillFormatter(IFillFormatter formatter) {}
    public void setDrawHorizontalHighlightIndicator(boolean enabled) {}
}
