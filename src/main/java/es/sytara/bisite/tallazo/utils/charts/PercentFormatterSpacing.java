package es.sytara.bisite.tallazo.utils.charts;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.PercentFormatter;

import java.text.DecimalFormat;

/**
 * Percent axis labels with a trailing space, so that they keep apart from the chart.
 */
public class PercentFormatterSpacing extends PercentFormatter {

    public PercentFormatterSpacing(DecimalFormat format) {
        super(format);
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return super.getFormattedValue(value, axis) + " ";
    }
}
