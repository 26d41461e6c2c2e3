/*
 * Picks one of two unit systems from a locale's country code and converts measurements between
 * metric and imperial with fixed multipliers; the converters are independent static helpers that
 * share no state.
 */
package com.tallazo.ebm_wear_support.utils;

import java.util.Locale;

public class UnitLocale {


    /**
     * Stateless marker instances. Only their identity tells Imperial from Metric, so callers can
     * compare the result of getFrom with ==.
     */
    public static UnitLocale Imperial = new UnitLocale();
    public static UnitLocale Metric = new UnitLocale();


    public static UnitLocale getDefault() {
        return getFrom(Locale.getDefault());
    }

    /**
     * Only the country codes US, LR and MM map to Imperial. Any other code falls through the
     * nested conditionals to Metric.
     */
    public static UnitLocale getFrom(Locale locale) {
        String countryCode = locale.getCountry();
        return "US".equals(countryCode)
            ? Imperial
            : "LR".equals(countryCode)
            ? Imperial
            : "MM".equals(countryCode) ? Imperial : Metric;
    }

    /**
     * Every converter unboxes its Float argument, so a null argument throws NullPointerException.
     * Example: 10 m/s gives 10 * 3.6 = 36 km/h.
     */
    public static Float metersSecToKmHour(Float val){
        return val * 3.6f;
    }

    public static Float metersToFeets(Float val){
        return val * 3.28084f;
    }

    public static Float metersToMiles(Float val){
        return val * 0.0006213712f;
    }

    public static Float kmsToMiles(Float val){
        return val * 0.6213712f;
    }

    public static Float kgToLb(Float var){
        return var * 2.2046225f;
    }

    public static Float cmToFeet(Float var){
        return var * 0.0328084f;
    }

    public static Float feetsToMeters(Float val){
        return val*0.3048F;
    }

    public static Float feetsToCentimeters(Float val){
        return val*30.48f;
    }

    public static Float milesToMeters(Float val){
        return (val* 1609.344f);
    }

    public static Float milesToKms(Float val){
        return val* 1.609344f;
    }

    public static Float lbToKgs(Float val){
        return val * 0.45359236f;
    }

    public static Float feetToCm(Float val){
        return val* 30.48f;
    }

    /**
     * Example: 100 °C gives 100 * 1.8 + 32 = 212 °F.
     */
    public static Float celsiusToFarenheit(Float val){
        return val*1.8f+32;
    }

    /**
     * Inverse of the conversion above: 212 °F gives (212 - 32) / 1.8 = 100 °C.
     */
    public static Float farenheitToCelsius(Float val){
        return (val - 32) / 1.8f;
    }
}
