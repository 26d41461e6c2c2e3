/*
 * Labels assist-level axis values as the prefix followed by a whole number.
 */
package es.sytara.bisite.tallazo.utils.charts;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.Locale;

public class AssistLevelFormatter implements IAxisValueFormatter{

    private Locale currentLocale;
    private String prefix;

    public AssistLevelFormatter(String prefix) {
        this.prefix = prefix;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // The int cast truncates toward zero, so 2.9 prints as prefix 2.
        return this.prefix + " " + (int) value;
    }
}
