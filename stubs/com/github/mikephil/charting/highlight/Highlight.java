// Stand-in for MPAndroidChart 3.0.x Highlight: a selected value (highlights are not drawn).
package com.github.mikephil.charting.highlight;

public class Highlight {
    public Highlight(float x, float y, int dataSetIndex) {}
}
