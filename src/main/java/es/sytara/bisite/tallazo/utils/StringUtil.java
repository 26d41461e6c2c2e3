package es.sytara.bisite.tallazo.utils;

import android.text.TextUtils;

import java.util.List;

/**
 * String helpers.
 */
public final class StringUtil {

    private StringUtil() {
    }

    /**
     * Comma-separated values without blanks, e.g. [1, 2] gives "1,2".
     */
    public static String toCsv(List<Integer> values) {
        return TextUtils.join(",", values);
    }
}
