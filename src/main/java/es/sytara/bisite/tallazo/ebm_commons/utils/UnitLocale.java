/*
 * Chooses between imperial and metric display units and converts values between the two systems.
 * When a PreferencesManager has been set, its stored preference decides; otherwise the country of
 * a locale decides. Callers compare the returned object with Imperial or Metric by identity. The
 * converters are plain multiplications on boxed floats.
 */
package es.sytara.bisite.tallazo.ebm_commons.utils;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import java.util.Locale;

public class UnitLocale {

    /**
     * The class carries no state, so callers tell the choice apart only by which of these two
     * objects is returned.
     */
    public static UnitLocale Imperial = new UnitLocale();
    public static UnitLocale Metric = new UnitLocale();
    private static PreferencesManager preferencesManager;

    public static Locale getCurrentLocale(Context context) {
        Locale locale = null;
        // API 24 replaced the single Configuration.locale with a LocaleList, and entry 0 is the
        // user's top preference.
        if (Build.VERSION.SDK_INT >= 24) {
            locale = context.getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = context.getResources().getConfiguration().locale;
        }
        return locale;
    }

    /**
     * Only the country codes US, LR and MM map to Imperial. Every other value, including null,
     * gives Metric.
     */
    private static UnitLocale getFromCountryCode(String countryCode) {
        if ("US".equals(countryCode) || "LR".equals(countryCode)
            || "MM".equals(countryCode))
            return Imperial;
        else{
            return Metric;
        }
    }

    /**
     * A preference value of "0" means Imperial and any other value means Metric. With no
     * PreferencesManager set, the answer is Metric.
     */
    public static UnitLocale getFromPreferences(){
        UnitLocale unitLocale = Metric;
            if(preferencesManager!=null)
                unitLocale = preferencesManager.getUnitOfMeasurement().equals("0") ? Imperial : Metric;
        return unitLocale;
    }

    /**
     * A preference of "2" means the locale's country decides, and a null locale then leaves
     * Metric. Any other preference value defers to getFromPreferences. With no manager set, only
     * the locale decides. For example, preference "2" with locale en_US gives Imperial, while
     * preference "1" with the same locale gives Metric.
     */
    public static UnitLocale getFrom(Locale locale ) {
        UnitLocale dist  = Metric;
        if(preferencesManager!=null) {
            if(preferencesManager.getUnitOfMeasurement().equals("2")) {
                if (locale != null)
                    dist = getFromCountryCode(locale.getCountry());
            }else
                dist = getFromPreferences();
        }else if(locale != null)
            dist = getFromCountryCode(locale.getCountry());

        return dist;
    }


    public static UnitLocale getDefault() {
        return getFrom(Locale.getDefault());
    }

    public static UnitLocale getFrom(Application application) {
        // Reads Configuration.locale directly, without the API-level branch used in
        // getCurrentLocale.
        Locale latest = application.getResources().getConfiguration().locale;
            return getFrom(latest);
    }

    public static PreferencesManager getPreferencesManager() {
        return preferencesManager;
    }

    public static void setPreferencesManager(PreferencesManager preferencesManager) {
        UnitLocale.preferencesManager = preferencesManager;
    }

    /**
     * 1 m/s is 3600 m per hour, which is 3.6 km/h, so 10 m/s gives 36 km/h. Every converter
     * unboxes its argument, so a null input throws NullPointerException.
     */
    public static Float metersSecToKmHour(Float mPerSec){
        return mPerSec*3.6f;
    }

    public static Float metersToFeets(Float m){
        return m*3.28084f;
    }

    public static Float metersToMiles(Float m){
        return m*0.0006213712f;
    }
    public static Float kmsToMiles(Float km){
        return km*0.6213712f;
    }
    /**
     * This Double overload uses more digits of the same miles-per-kilometre factor as the Float
     * version.
     */
    public static Double kmsToMiles(Double km){
        return km*0.621371192;
    }

    public static Float  kgToLb(Float k){
        return k*2.2046225f;
    }

    public static Float cmToFeet(Float cm){
        return cm*0.0328084f;
    }

    public static Float feetsToMeters(Float feet){
        return feet * 0.3048f;
    }

    public static Float feetsToCentimeters(Float feet){
        return feet * 30.48f;
    }

    public static Float milesToMeters(Float miles){
        return miles * 1609.344f;
    }

    public static Float milesToKms(Float miles){
        return miles * 1.609344f;
    }

    public static Float lbToKgs(Float lb){
        return lb * 0.45359236f;
    }

    public static Float feetToCm(Float feet){
        return feet * 30.48f;
    }

    /**
     * For example, 100 °C gives 100*1.8+32 = 212 °F, and farenheitToCelsius(212) gives
     * (212-32)/1.8 = 100.
     */
    public static Float celsiusToFarenheit(Float celsius){
        return celsius*1.8f+32;
    }

    public static Float farenheitToCelsius(Float farenheit){
        return (farenheit-32)/1.8f;
    }
}
