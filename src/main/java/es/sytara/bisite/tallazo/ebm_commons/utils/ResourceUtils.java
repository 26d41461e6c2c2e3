package es.sytara.bisite.tallazo.ebm_commons.utils;

import android.app.Application;
import android.content.res.XmlResourceParser;

import es.sytara.bisite.tallazo.ebm_commons.exception.FailedParsePermissionInformation;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads data kept in XML resources.
 */
public final class ResourceUtils {

    private static final String PERMISSION_TAG = "permission";
    private static final String[] PERMISSION_FIELDS = {"title", "text"};

    private ResourceUtils() {
    }

    /**
     * Reads the texts shown when a permission is requested, from an XML resource such as
     * {@code <permission name="android.permission.X" title="@string/..." text="@string/..."/>}.
     *
     * @return permission name to {"title", "text"}; the values may be literals or string references
     */
    public static Map<String, Map<String, String>> getPermissionsResource(Application application, int xmlResId) {
        Map<String, Map<String, String>> permissions = new HashMap<>();
        XmlResourceParser parser = application.getResources().getXml(xmlResId);
        try {
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG && PERMISSION_TAG.equals(parser.getName())) {
                    Map<String, String> values = new HashMap<>();
                    for (String field : PERMISSION_FIELDS) {
                        int resId = parser.getAttributeResourceValue(null, field, 0);
                        values.put(field, resId != 0 ? application.getString(resId) : parser.getAttributeValue(null, field));
                    }
                    permissions.put(parser.getAttributeValue(null, "name"), values);
                }
                event = parser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            throw new FailedParsePermissionInformation();
        } finally {
            parser.close();
        }
        return permissions;
    }
}
