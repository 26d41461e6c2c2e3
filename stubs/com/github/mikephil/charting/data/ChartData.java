// Stand-in for MPAndroidChart 3.0.x ChartData: the data sets a chart shows.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class ChartData<T extends IDataSet<? extends Entry>> {
    private final List<T> dataSets;

    ChartData(List<T> dataSets) { this.dataSets = new ArrayList<>(dataSets); }

    ChartData(T[] dataSets) { this(Arrays.asList(dataSets)); }

    public List<T> getDataSets() { return dataSets; }
    /**
     * Ignored, as values are never drawn; the library sets it on each data set.
     */
    public void setValueTextColor(int color) {}
    public void setValueTextSize(float size) {}
    public void setDrawValues(boolean enabled) {}
    public void setValueFormatter(IValueFormatter formatter) {}
}
