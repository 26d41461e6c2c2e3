// Stand-in for MPAndroidChart 3.0.x YAxis.
package com.github.mikephil.charting.components;

/**
 * Setters do nothing here.
 */
public class YAxis extends AxisBase {
    public enum AxisDependency { LEFT, RIGHT }

    public void setStartAtZero(boolean startAtZero) {}
    public void setSpaceTop(float percent) {}
    public void setSpaceBottom(float percent) {}
}
