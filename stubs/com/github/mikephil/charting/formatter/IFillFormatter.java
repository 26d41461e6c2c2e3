// Stand-in for MPAndroidChart 3.0.x IFillFormatter (fills are not drawn).
package com.github.mikephil.charting.formatter;

public interface IFillFormatter {}
