/*
 * Classifies the sky brightness at the device's last known position into a map style name by
 * computing the sun's elevation from that position and the local clock. A lazily created singleton
 * holds the GPS model. getCurrentState reads the location from it and passes latitude, longitude
 * and a current Calendar to the static CalculateSunHeight. That method calls dateToJulian to place
 * the instant on the Julian day scale, then chains solar position terms into an elevation in
 * degrees with atmospheric refraction added.
 */
package es.sytara.bisite.tallazo.managers;

import android.content.Context;
import android.location.Location;

import es.sytara.bisite.tallazo.ebm_commons.models.reactive.GPSDataModel;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class SolarCalculations {

    private final GPSDataModel gpsDataModel;
    /**
     * Volatile, so a thread that sees a non-null value in the unlocked check in getInstance also
     * sees a fully constructed object.
     */
    private static volatile SolarCalculations INSTANCE = null;


    /**
     * Refuses a second construction with IllegalStateException; the catch rethrows the same
     * exception, so it still reaches the caller.
     */
    private SolarCalculations(final GPSDataModel gpsDataModel) {

        try {
            if (INSTANCE != null) {
                throw new IllegalStateException("Already Instantiated");
            } else {
                this.gpsDataModel = gpsDataModel;
            }
        }
        catch (IllegalStateException e){
           throw e;
        }

    }

    /**
     * The context is used only on the first call, to fetch the GPS model; later calls ignore it
     * and return the same instance. The second null check inside the lock stops two threads that
     * both passed the first check from each building an instance.
     */
    public static SolarCalculations getInstance(Context context) {

        if (INSTANCE == null) {
            synchronized (SolarCalculations.class) {
                if (INSTANCE == null) {
                    GPSDataModel gpsDataModel = GPSDataModel.getInstance(context);
                    INSTANCE = new SolarCalculations(gpsDataModel);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Calculates the current state depending on the current time and the current position
     * @return A string that represents the current state
     */
    public String getCurrentState() {
        // Kept when there is no location, or when the elevation matches none of the branches
        // below, for example exactly 0 or NaN.
        String actualTheme = "grayscalestyle";
        Location currentLocation = gpsDataModel.getCurrentLocation();
        Calendar cal = Calendar.getInstance();

        if (currentLocation != null) {
            double solarAngle = CalculateSunHeight(currentLocation.getLatitude(), currentLocation.getLongitude(), cal);
            if (solarAngle > 0)
                actualTheme = "grayscalestyle";
            else {
                // Between 0 and -6 degrees the day style stays; only below -6, for example -7.5,
                // gives nightstyle.
                if (solarAngle < 0 && solarAngle >= -6) //Civil twilight
                    actualTheme = "grayscalestyle";
                else if (solarAngle < -6)//Night
                    actualTheme = "nightstyle";
            }
        }
        return actualTheme;
    }

    /**
     * Calculates the sun height of an instant
     *
     * @param _lat    Latitude
     * @param _lon    Longitude
     * @param calInfo The calendar with the date and time
     * @return The value of the sun height
     */
    public static double CalculateSunHeight(final double _lat, final double _lon, final Calendar calInfo) {

        //Time (in hours) from GMT
        double _timeZone = calInfo.getTimeZone().getOffset(calInfo.getTimeInMillis()) / (1000.0 * 60 * 60);

        // _timeZone is the zone offset at this instant in hours, daylight saving included:
        // 7,200,000 ms gives 2.0.
        double _eqTime, _hourAngle, _solarZenithAngle, _solarElevation, _time;
        double _refractionCorrection, _solarElevationCorrected;

        //Fraction of the day elapsed
        _time = (calInfo.get(Calendar.HOUR_OF_DAY) * 3600 + calInfo.get(Calendar.MINUTE) * 60 + calInfo.get(Calendar.SECOND)) / 86400.0;

        //Julian centuries since J2000
        double _timeCalc = dateToJulian(calInfo.getTime()) - _timeZone / 24 - 2451545.0;
        // The line above subtracts the offset as a fraction of a day (2 hours is 0.0833) so the
        // day count refers to UT; dividing by 36525, the days in a Julian century, gives T, which
        // is 0.0 at 2000-01-01 12:00 UT.
        _timeCalc /= 36525.0;

        // Mean longitude, mean anomaly and orbit eccentricity of the sun as polynomials in T; only
        // the longitude is reduced with %, which in Java keeps the sign of the dividend.
        double _geoMeanLongSun = (280.46646 + _timeCalc * (36000.76983 + 0.0003032 * _timeCalc)) % 360;//Make sure that is not > 360
        double _geoMeanAnomSun = 357.52911 + _timeCalc * (35999.05029 - 0.0001537 * _timeCalc);
        double _eccentEarthOrbit = 0.016708634 - _timeCalc * (0.000042037 + 0.0000001267 * _timeCalc);

        // Equation of centre in degrees from three harmonics of the mean anomaly; added to the
        // mean longitude it gives the true longitude.
        double _sunEqOfCtr = Math.sin(Math.toRadians(_geoMeanAnomSun)) * (1.914602 - _timeCalc * (0.004817 + 0.000014 * _timeCalc))
                + Math.sin(Math.toRadians(2 * _geoMeanAnomSun)) * (0.019993 - 0.000101 * _timeCalc)
                + Math.sin(Math.toRadians(3 * _geoMeanAnomSun)) * 0.000289;

        double _sunTrueLong = _geoMeanLongSun + _sunEqOfCtr;


        // The angle 125.04 - 1934.136 T corrects the longitude here and the obliquity two lines
        // below.
        double _sunAppLong = _sunTrueLong - 0.00569 - 0.00478 * Math.sin(Math.toRadians(125.04 - 1934.136 * _timeCalc));

        // Mean obliquity as 23 degrees, 26 minutes and 21.448 seconds less a polynomial in T; the
        // nested /60 steps turn seconds and minutes into degrees.
        double _meanObliqEcliptic = 23 + (26 + (21.448 - _timeCalc * (46.8150 + _timeCalc * (0.00059 - _timeCalc * (0.001813)))) / 60) / 60;
        double _obliqueCorr = _meanObliqEcliptic + 0.00256 * Math.cos(Math.toRadians(125.04 - 1934.136 * _timeCalc));

        double _sunDeclin = Math.toDegrees(Math.asin(Math.sin(Math.toRadians(_obliqueCorr)) * Math.sin(Math.toRadians(_sunAppLong))));

        // Square of the tangent of half the obliquity, reused in the equation of time.
        double _varY = Math.tan(Math.toRadians(_obliqueCorr / 2)) * Math.tan(Math.toRadians(_obliqueCorr / 2));

        // The series is in radians; toDegrees and then 4 minutes per degree turn it into minutes.
        _eqTime = 4 * Math.toDegrees(_varY * Math.sin(2 * Math.toRadians(_geoMeanLongSun))
                - 2 * _eccentEarthOrbit * Math.sin(Math.toRadians(_geoMeanAnomSun))
                + 4 * _eccentEarthOrbit * _varY * Math.sin(Math.toRadians(_geoMeanAnomSun)) * Math.cos(2 * Math.toRadians(_geoMeanLongSun))
                - 0.5 * _varY * _varY * Math.sin(4 * Math.toRadians(_geoMeanLongSun))
                - 1.25 * _eccentEarthOrbit * _eccentEarthOrbit * Math.sin(2 * Math.toRadians(_geoMeanAnomSun)));

        // Clock minutes of the day plus the equation of time, plus 4 minutes per degree of
        // longitude, minus the zone offset in minutes. The % can leave a negative value, which the
        // next branch handles.
        double _trueSolarTime = (1440 * _time + _eqTime + 4 * _lon - 60 * _timeZone) % 1440;  //Make sure that is not > 1440

        // Dividing by 4 turns minutes into degrees. Solar noon, 720 minutes, gives 180 - 180 = 0;
        // a negative value such as -60 minutes gives -15 + 180 = 165.
        if ((_trueSolarTime / 4.0) < 0)
            _hourAngle = _trueSolarTime / 4.0 + 180.0;
        else
            _hourAngle = _trueSolarTime / 4.0 - 180.0;


        // Zenith angle from latitude, declination and hour angle by the spherical law of cosines.
        _solarZenithAngle = Math.toDegrees(Math.acos(Math.sin(Math.toRadians(_lat)) * Math.sin(Math.toRadians(_sunDeclin))
                + Math.cos(Math.toRadians(_lat)) * Math.cos(Math.toRadians(_sunDeclin)) * Math.cos(Math.toRadians(_hourAngle))));
        _solarElevation = 90 - _solarZenithAngle;

        // Refraction in arcseconds, chosen by elevation: none above 85 degrees, a tangent series
        // above 5, a polynomial down to -0.575 and one tangent term below that. At 45 degrees the
        // tangent is 1, giving about 58.03.
        if (_solarElevation > 85)
            _refractionCorrection = 0;
        else {
            if (_solarElevation > 5)
                _refractionCorrection = 58.1 / Math.tan(Math.toRadians(_solarElevation))
                        - 0.07 / Math.pow(Math.tan(Math.toRadians(_solarElevation)), 3)
                        + 0.000086 / Math.pow(Math.tan(Math.toRadians(_solarElevation)), 5);
            else {
                if (_solarElevation > -0.575)
                    _refractionCorrection = 1735 + _solarElevation * (-518.2 + _solarElevation * (103.4 + _solarElevation * (-12.79 + _solarElevation * 0.711)));
                else
                    _refractionCorrection = -20.772 / Math.tan(Math.toRadians(_solarElevation));
            }
        }

        // Arcseconds to degrees: 58.03 / 3600 is about 0.0161.
        _refractionCorrection /= 3600;

        _solarElevationCorrected = _solarElevation + _refractionCorrection;

        return _solarElevationCorrected;
    }


    /**
     * Converts a date to its Julian day
     *
     * @param date Date to convert
     * @return Julian day
     */
    public static double dateToJulian(final Date date) {

        // The new calendar uses the default time zone, so the fields read below are that zone's
        // local date and time.
        GregorianCalendar calendar = new GregorianCalendar();

        calendar.setTime(date);

        double JD;

        // Integer arithmetic on a year that starts in March: a is 1 for January and February,
        // otherwise 0. For 2000-01-01 12:00:00, a = 1, y = 6799 and m = 10.
        int a = (14 - (calendar.get(Calendar.MONTH) + 1)) / 12;
        int y = calendar.get(Calendar.YEAR) + 4800 - a;
        int m = (calendar.get(Calendar.MONTH) + 1) + 12 * a - 3;

        // Truncating divisions count days and leap days; the hour is shifted by 12 because Julian
        // days start at noon. Tracing the example gives 1 + 306 + 2481635 + 1699 - 67 + 16 - 32045
        // + 0 = 2451545.0.
        JD = calendar.get(Calendar.DAY_OF_MONTH)
                + (153 * m + 2) / 5
                + 365.0 * y
                + y / 4
                - y / 100
                + y / 400
                - 32045.0
                + (calendar.get(Calendar.HOUR_OF_DAY) - 12) / 24.0
                + calendar.get(Calendar.MINUTE) / 1440.0
                + calendar.get(Calendar.SECOND) / 86400.0;
        return JD;
    }

}
