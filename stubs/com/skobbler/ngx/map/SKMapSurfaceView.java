// Stand-in for the Skobbler/Telenav SKMaps SDK: the map view. Nothing is rendered; the view keeps
// the camera it is given (centre, zoom) and the real-reach area, maps screen points to
// coordinates with the Web Mercator scale, and reports single taps.
package com.skobbler.ngx.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;

import com.skobbler.ngx.SKCoordinate;
import com.skobbler.ngx.map.realreach.SKRealReachSettings;
import com.skobbler.ngx.positioner.SKPosition;
import com.skobbler.ngx.positioner.SKPositionerManager;

public class SKMapSurfaceView extends View {

    public enum SKOrientationType { PORTRAIT, PORTRAIT_UPSIDEDOWN, LANDSCAPE_LEFT, LANDSCAPE_RIGHT }

    public static boolean preserveGLContext;

    private final SKMapSettings mapSettings = new SKMapSettings();
    private final SKMapSurfaceListener listener;
    private SKCoordinate center = new SKCoordinate();
    private float zoomLevel = 17;
    private SKBoundingBox realReach;

    SKMapSurfaceView(Context context, SKMapSurfaceListener listener) {
        super(context);
        this.listener = listener;
    }

    public SKMapSettings getMapSettings() {
        return mapSettings;
    }

    public float getZoomLevel() {
        return zoomLevel;
    }

    public void animateToZoomLevel(float zoomLevel) {
        this.zoomLevel = zoomLevel;
    }

    public void animateToLocation(SKCoordinate location, int duration) {
        center = location;
    }

    public void centerOnCurrentPosition(float zoomLevel, boolean animate, int duration) {
        this.zoomLevel = zoomLevel;
        SKPosition position = SKPositionerManager.getInstance().getCurrentGPSPosition();
        if (position != null) {
            center = position.getCoordinate();
        }
    }

    /** Screen point to coordinate around the centre: 256 px tiles, 2^zoom tiles around the world. */
    public SKCoordinate pointToCoordinate(SKScreenPoint point) {
        double degreesPerPixel = 360 / (256 * Math.pow(2, zoomLevel));
        double latitude = center.getLatitude() - (point.y - getHeight() / 2f) * degreesPerPixel
                * Math.cos(Math.toRadians(center.getLatitude()));
        return new SKCoordinate(latitude, center.getLongitude() + (point.x - getWidth() / 2f) * degreesPerPixel);
    }

    /** The real-reach area is the square of the given range around the given location. */
    public void displayRealReachWithSettings(SKRealReachSettings settings) {
        SKCoordinate location = settings.getLocation();
        double dLat = settings.getRange() / 111320d;
        double dLong = dLat / Math.cos(Math.toRadians(location.getLatitude()));
        realReach = new SKBoundingBox(
                new SKCoordinate(location.getLatitude() + dLat, location.getLongitude() - dLong),
                new SKCoordinate(location.getLatitude() - dLat, location.getLongitude() + dLong));
    }

    public SKBoundingBox getRealReachBoundingBox() {
        return realReach;
    }

    public void fitRealReachInView(SKBoundingBox boundingBox, boolean showLabel, int padding) {
        fitBoundingBox(boundingBox, padding, padding);
    }

    /** Centres the box and, once the view is laid out, zooms so its width fits between the paddings. */
    public void fitBoundingBox(SKBoundingBox boundingBox, int horizontalPadding, int verticalPadding) {
        center = new SKCoordinate((boundingBox.topLeft.getLatitude() + boundingBox.bottomRight.getLatitude()) / 2,
                (boundingBox.topLeft.getLongitude() + boundingBox.bottomRight.getLongitude()) / 2);
        double span = Math.abs(boundingBox.bottomRight.getLongitude() - boundingBox.topLeft.getLongitude());
        int width = getWidth() - 2 * horizontalPadding;
        if (span > 0 && width > 0) {
            zoomLevel = (float) (Math.log(360 * width / (256 * span)) / Math.log(2));
        }
    }

    /** Nothing is rendered, so the screenshot is a blank bitmap of the view's size. */
    public void requestScreenshot() {
        if (listener != null) {
            listener.onScreenshotReady(Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1),
                    Bitmap.Config.ARGB_8888));
        }
    }

    public void clearRealReachDisplay() {
        realReach = null;
    }

    public void reportNewDeviceOrientation(SKOrientationType orientation) {
    }

    public void reportNewHeading(double heading) {
    }

    public void deleteAllAnnotationsAndCustomPOIs() {
    }

    /** No compass image is drawn. */
    public SKScreenPoint getCompassImageSize() {
        return new SKScreenPoint(0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
            listener.onSingleTap(new SKScreenPoint(event.getX(), event.getY()));
        }
        return true;
    }
}
