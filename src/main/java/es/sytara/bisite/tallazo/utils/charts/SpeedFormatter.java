/*
 * Labels chart axis speeds, given in km/h, with the caller's unit words, and converts them to
 * miles when the stored unit preference is Imperial.
 */
package es.sytara.bisite.tallazo.utils.charts;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import es.sytara.bisite.tallazo.ebm_commons.utils.UnitLocale;

import java.text.DecimalFormat;
import java.util.Locale;

public class SpeedFormatter implements IAxisValueFormatter {

    private Locale currentLocale;
    private String milesHour;
    private String kmHour;

    public SpeedFormatter(Locale locale, String milesHours, String kmHour) {
        this.currentLocale = locale;
        this.milesHour = milesHours;
        this.kmHour = kmHour;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // This is the same ###.## pattern used for altitudes: it drops trailing zeros and keeps at
        // most two decimals, so 25.0 prints 25.
        DecimalFormat mFormat = new DecimalFormat("###.##");
        // The preference is read for each label, so a unit change applies on the next redraw
        // without a new formatter.
        UnitLocale currentUnit = UnitLocale.getFromPreferences();
        if(currentUnit==UnitLocale.Imperial)
            return mFormat.format(UnitLocale.kmsToMiles(Float.valueOf(value))) + " " + milesHour;

        return mFormat.format(value) + " " + this.kmHour;
    }
}
