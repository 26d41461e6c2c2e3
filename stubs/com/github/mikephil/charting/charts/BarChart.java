// Stand-in for MPAndroidChart 3.0.x BarChart (see Chart).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;

public class BarChart extends Chart<BarData> {
    private boolean highlightFullBar;

    public BarChart(Context context, AttributeSet attrs) { super(context, attrs, true); }

    public void setHighlightFullBarEnabled(boolean enabled) { highlightFullBar = enabled; }
    public boolean isHighlightFullBarEnabled() { return highlightFullBar; }
}
