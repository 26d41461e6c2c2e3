package es.sytara.bisite.tallazo.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.location.Address;
import android.support.v4.os.ConfigurationCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.Surface;

import com.tallazo.ebm_maps.persistence.MapDownloadResource;

import es.sytara.bisite.tallazo.application.BaseApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * App helpers: field checks, distances and formats, menus read from resources and screen
 * orientation.
 */
public final class Utils {

    private static final int MIN_PASSWORD_LENGTH = 6;
    private static final String SUBSCRIPTION_PREFIX = "subscription_";
    private static final String[] BYTE_UNITS = {"B", "KB", "MB", "GB", "TB"};

    private Utils() {
    }

    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * A password needs at least 6 characters.
     */
    public static boolean isValidPassword(String password) {
        return password != null && password.length() >= MIN_PASSWORD_LENGTH;
    }

    /**
     * The first locale of the system configuration, e.g. es_ES.
     */
    public static Locale getUserLocale() {
        return ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0);
    }

    /**
     * Great-circle distance between two points given in degrees: "K" kilometres, "N" nautical
     * miles, anything else statute miles.
     */
    public static double distance(double lat1, double lon1, double lat2, double lon2, String unit) {
        // Haversine: precisa también para puntos muy cercanos
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        double miles = Math.toDegrees(2 * Math.asin(Math.min(1d, Math.sqrt(h)))) * 60 * 1.1515;
        if ("K".equals(unit)) {
            return miles * 1.609344;
        } else if ("N".equals(unit)) {
            return miles * 0.8684;
        }
        return miles;
    }

    /**
     * The address lines of the first (most precise) address joined with ", "; empty when there is
     * none.
     */
    public static String getJoinAddress(List<Address> addresses) {
        if (addresses == null || addresses.isEmpty()) {
            return "";
        }
        Address address = addresses.get(0);
        List<String> lines = new ArrayList<>();
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            lines.add(address.getAddressLine(i));
        }
        return TextUtils.join(", ", lines);
    }

    /**
     * Reads a menu from an array resource holding, for each row, its id and then its title, e.g.
     * {@code <item>@id/search_address</item><item>@string/search_address</item>}. Each row becomes
     * a map with the keys "id" (Integer resource id) and "title" (String).
     */
    public static List<Map<String, Object>> getMenuFromResources(BaseApplication application, int arrayResId) {
        List<Map<String, Object>> menu = new ArrayList<>();
        TypedArray items = application.getResources().obtainTypedArray(arrayResId);
        for (int i = 0; i + 1 < items.length(); i += 2) {
            HashMap<String, Object> row = new HashMap<>();
            row.put("id", items.getResourceId(i, 0));
            row.put("title", items.getString(i + 1));
            menu.add(row);
        }
        items.recycle();
        return menu;
    }

    /**
     * Downloaded share of a map package (SKM/ZIP plus TXG), 0 to 100.
     */
    public static int getPercentage(MapDownloadResource resource) {
        long total = resource.getSkmAndZipFilesSize() + resource.getTXGFileSize();
        if (total <= 0) {
            return 0;
        }
        return (int) ((float) resource.getNoDownloadedBytes() / total * 100f);
    }

    /**
     * A size for display, in binary units with up to two decimals: 1536 gives "1.5 KB".
     */
    public static String convertBytesToStringRepresentation(long bytes) {
        double value = bytes;
        int unit = 0;
        while (value >= 1024 && unit < BYTE_UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        String number = String.format(Locale.US, "%.2f", value).replaceAll("\\.?0+$", "");
        return number + " " + BYTE_UNITS[unit];
    }

    /**
     * Play store product id of a continent's map subscription, e.g. "NAM" gives "subscription_nam".
     */
    public static String getSubscriptionIdFromContinentCode(String continentCode) {
        return SUBSCRIPTION_PREFIX + continentCode.toLowerCase(Locale.US);
    }

    /**
     * Coarse orientation from the configuration: SCREEN_ORIENTATION_LANDSCAPE or _PORTRAIT.
     */
    public static int getScreenOrientation(Activity activity) {
        return isScreenLandscape(activity) ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    /**
     * Orientation including the reverse ones, from the display rotation and the device's natural
     * orientation.
     */
    public static int getExactScreenOrientation(Activity activity) {
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        boolean rotated = rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270;
        // Orientación natural: la que tiene el dispositivo con rotación 0
        boolean naturalPortrait = rotated ? dm.widthPixels > dm.heightPixels : dm.heightPixels >= dm.widthPixels;
        boolean reverse = rotation == Surface.ROTATION_180 || rotation == Surface.ROTATION_270;
        boolean portrait = naturalPortrait != rotated;
        if (portrait) {
            return reverse ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
        // Un teléfono girado 90º queda en landscape, y a 270º en reverse landscape
        boolean reverseLandscape = naturalPortrait ? rotation == Surface.ROTATION_270 : rotation == Surface.ROTATION_180;
        return reverseLandscape ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }

    public static boolean isScreenLandscape(Activity activity) {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Requests an ActivityInfo.SCREEN_ORIENTATION_* value, e.g. 0 landscape, 1 portrait, 4 sensor.
     */
    public static void setOrientation(Activity activity, int orientation) {
        activity.setRequestedOrientation(orientation);
    }

    /**
     * Locks the activity in the orientation it has now.
     */
    public static void blockOrientation(Activity activity) {
        setOrientation(activity, getExactScreenOrientation(activity));
    }
}
