// Stand-in for MPAndroidChart 3.0.x Legend (not drawn).
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    public enum LegendForm { LINE }
    public enum LegendPosition { BELOW_CHART_LEFT }

    public void setForm(LegendForm form) {}
    public void setPosition(LegendPosition position) {}
}
