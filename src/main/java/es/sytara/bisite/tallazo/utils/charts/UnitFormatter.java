/*
 * Labels axis values with a DecimalFormat pattern chosen by the caller and a fixed unit suffix.
 */
package es.sytara.bisite.tallazo.utils.charts;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;

public class UnitFormatter implements IAxisValueFormatter {

    private String unit;
    private String formatter;

    public UnitFormatter(String unit, String format) {
        this.unit = unit;
        this.formatter = format;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // The pattern is parsed on every call, so an invalid pattern throws
        // IllegalArgumentException here and not in the constructor.
        DecimalFormat mFormat = new DecimalFormat(formatter);
        return mFormat.format(value) + " " + this.unit;
    }
}
