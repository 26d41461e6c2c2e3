// Stand-in for the Skobbler/Telenav SKMaps SDK: the layout holding the map view and its scale
// view. The map view is created on the first onResume, which reports onSurfaceCreated.
package com.skobbler.ngx.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

public class SKMapViewHolder extends FrameLayout {
    private final TextView scaleView;
    private SKMapSurfaceListener listener;
    private SKMapSurfaceView mapView;

    public SKMapViewHolder(Context context) {
        this(context, null);
    }

    public SKMapViewHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleView = new TextView(context);
        addView(scaleView);
    }

    public void setMapSurfaceListener(SKMapSurfaceListener listener) {
        this.listener = listener;
    }

    public void onResume() {
        if (mapView == null) {
            mapView = new SKMapSurfaceView(getContext(), listener);
            addView(mapView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            if (listener != null) {
                listener.onSurfaceCreated(this);
            }
        }
    }

    /**
     * Does nothing in this stub, whereas the SDK's holder pauses its map surface here.
     */
    public void onPause() {
    }

    public SKMapSurfaceView getMapSurfaceView() {
        return mapView;
    }

    public TextView getScaleView() {
        return scaleView;
    }

    public void setScaleViewEnabled(boolean enabled) {
        scaleView.setVisibility(enabled ? VISIBLE : GONE);
    }

    public void setScaleViewPosition(int x, int y) {
        scaleView.setX(x);
        scaleView.setY(y);
    }
}
