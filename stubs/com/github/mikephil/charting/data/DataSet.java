// Stand-in for MPAndroidChart 3.0.x DataSet: a labelled list of entries and its display settings.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> implements IDataSet<T> {
    private final List<T> entries;
    private int color = 0xFF8CEAFF;

    /**
     * The label is dropped here; the library keeps it for the legend.
     */
    public DataSet(List<T> entries, String label) {
        this.entries = entries != null ? entries : new ArrayList<T>();
    }

    @Override public int getEntryIndex(T e) { return entries.indexOf(e); }
    @Override public int getEntryCount() { return entries.size(); }
    @Override public T getEntryForIndex(int index) { return entries.get(index); }
    @Override public int getColor() { return color; }
    public void setColor(int color) { this.color = color; }
    /**
     * Highlight and axis settings below are ignored.
     */
    public void setHighLightColor(int color) {}
    public void setHighlightEnabled(boolean enabled) {}
    public void setAxisDependency(YAxis.AxisDependency dependency) {}
    public void setValueFormatter(IValueFormatter formatter) {}
}
