// Stand-in for MPAndroidChart 3.0.x ComponentBase: text settings of a chart component (not drawn).
package com.github.mikephil.charting.components;

import android.graphics.Typeface;

public abstract class ComponentBase {
    public void setEnabled(boolean enabled) {}
    public void setTypeface(Typeface typeface) {}
    public void setTextSize(float size) {}
    public void setTextColor(int color) {}
}
