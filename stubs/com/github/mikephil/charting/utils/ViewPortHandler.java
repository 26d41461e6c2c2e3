// Stand-in for MPAndroidChart 3.0.x ViewPortHandler (named by IValueFormatter only).
package com.github.mikephil.charting.utils;

public class ViewPortHandler {}
