// Stand-in for MPAndroidChart 3.0.x AxisBase (axes are not drawn).
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/**
 * All setters are ignored; the library applies them when drawing the axis.
 */
public abstract class AxisBase extends ComponentBase {
    public void setValueFormatter(IAxisValueFormatter formatter) {}
    public void setDrawGridLines(boolean enabled) {}
    public void setDrawAxisLine(boolean enabled) {}
    public void setDrawLabels(boolean enabled) {}
    public void setLabelCount(int count) {}
    public void setLabelCount(int count, boolean force) {}
    public void setAxisMinimum(float min) {}
    public void setAxisMinValue(float min) {}
    public void setAxisMaxValue(float max) {}
}
