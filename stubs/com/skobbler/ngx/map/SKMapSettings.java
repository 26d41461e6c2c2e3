// Stand-in for the Skobbler/Telenav SKMaps SDK: map view settings. Nothing is rendered, so the
// settings are accepted and not kept.
package com.skobbler.ngx.map;

public class SKMapSettings {

    public enum SKMapDisplayMode { MODE_2D, MODE_3D }

    public enum SKHeadingMode {
        NONE, ROTATING_MAP, HISTORIC_POSITIONS, ROUTE;

        public static SKHeadingMode forInt(int value) {
            return values()[value];
        }
    }

    /**
     * Like each setter here, empty body: nothing is stored, whereas the SDK's setters change how
     * its map view draws and reacts.
     */
    public void setMapDisplayMode(SKMapDisplayMode mode) {
    }

    public void setHeadingMode(SKHeadingMode mode) {
    }

    public void setCurrentPositionShown(boolean shown) {
    }

    public void setCompassShown(boolean shown) {
    }

    public void setCompassPosition(SKScreenPoint position) {
    }

    public void setFollowPositions(boolean follow) {
    }

    public void setMapRotationEnabled(boolean enabled) {
    }

    public void setMapZoomingEnabled(boolean enabled) {
    }

    public void setMapPanningEnabled(boolean enabled) {
    }

    public void setZoomWithAnchorEnabled(boolean enabled) {
    }

    public void setInertiaRotatingEnabled(boolean enabled) {
    }

    public void setInertiaZoomingEnabled(boolean enabled) {
    }

    public void setInertiaPanningEnabled(boolean enabled) {
    }

    public void setMinimumZoomForTapping(int zoom) {
    }

    public void setMapStyle(SKMapViewStyle style) {
    }
}
