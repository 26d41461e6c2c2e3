/*
 * Labels chart axis altitudes, given in meters, with the caller's unit words, and converts them to
 * feet when the stored unit preference is Imperial.
 */
package es.sytara.bisite.tallazo.utils.charts;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import es.sytara.bisite.tallazo.ebm_commons.utils.UnitLocale;

import java.text.DecimalFormat;
import java.util.Locale;

public class AltitudeFormatter implements IAxisValueFormatter {

    private Locale currentLocale;
    private String feets;
    private String meters;

    public AltitudeFormatter(Locale locale, String feets, String meters) {
        this.currentLocale = locale;
        this.feets = feets;
        this.meters = meters;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // ###.## drops trailing zeros and keeps up to two decimals, so 100.0 prints 100 and 12.5
        // prints 12.5.
        DecimalFormat mFormat = new DecimalFormat("###.##");
        // The unit is read from preferences for every label, so a setting change shows on the next
        // redraw.
        UnitLocale currentUnit = UnitLocale.getFromPreferences();
        if(currentUnit==UnitLocale.Imperial)
            return mFormat.format(UnitLocale.metersToFeets(Float.valueOf(value))) + " " + feets;

        return mFormat.format(value) + " " + this.meters;
    }
}
