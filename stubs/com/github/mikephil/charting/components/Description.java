// Stand-in for MPAndroidChart 3.0.x Description (not drawn).
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
    public void setText(String text) {}
}
