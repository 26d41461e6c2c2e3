// Stand-in for MPAndroidChart 3.0.x IDataSet.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface IDataSet<T extends Entry> {
    int getEntryIndex(T e);
    int getEntryCount();
    T getEntryForIndex(int index);
    int getColor();
}
