// Stand-in for MPAndroidChart 3.0.x DefaultFillFormatter.
package com.github.mikephil.charting.formatter;

public class DefaultFillFormatter implements IFillFormatter {}
