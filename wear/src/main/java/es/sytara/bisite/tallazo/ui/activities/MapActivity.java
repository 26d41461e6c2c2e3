/*
 * Shows the bike's last known position as a marker on a watch map. The position is read from the
 * data layer at creation and replaced whenever onLastPosition delivers a new one. The marker is
 * drawn once both a position and the map exist, whichever arrives first. Each marker starts hidden
 * and becomes visible only after its icon loads: the user's photo through Glide or, if that load
 * fails, the launcher icon clipped to a 50x50 circle. A long press shows the dismiss overlay, and
 * ambient-mode changes are forwarded to the map fragment.
 */
package es.sytara.bisite.tallazo.ui.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.wearable.activity.WearableActivity;
import android.support.wearable.view.DismissOverlayView;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tallazo.ebm_wear_support.ApplicationWear;
import com.tallazo.ebm_wear_support.core.DataLayerManager;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.wearable.DataMap;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.Utils;

public class MapActivity extends WearableActivity implements OnMapReadyCallback,
        GoogleMap.OnMapLongClickListener,
        DataLayerManager.OnDataLayerListener {

    private GoogleMap mMap;
    private MapFragment mMapFragment;
    private DismissOverlayView mDismissOverlay;

    private Marker lastPositionMarker;
    private DataLayerManager.LastPositionModel lastPositionModel;

    @Override
    public void onCreate(Bundle savedState) {

        super.onCreate(savedState);
        DataLayerManager dataLayerManager = ApplicationWear.getInstance().getDataLayerManager();
        // Registered before the map exists, so onLastPosition can arrive while mMap is still null;
        // in that case it only stores the model for onMapReady. The listener is removed in
        // onDestroy.
        dataLayerManager.addListener(this);
        // May be null when no position is known yet. No marker is drawn until onLastPosition
        // supplies one.
        lastPositionModel = dataLayerManager.getLastPosition();

        setContentView(R.layout.activity_map);
        setAmbientEnabled();

        // Load views
        FrameLayout rootContainer = (FrameLayout) findViewById(R.id.root_container);
        FrameLayout mapFrame = (FrameLayout) findViewById(R.id.map_container);
        mDismissOverlay = (DismissOverlayView) findViewById(R.id.dismiss_overlay);
        mDismissOverlay.setIntroText("Last location");
        mDismissOverlay.showIntroIfNecessary();

        mMapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
        // The map arrives asynchronously in onMapReady. Until then mMap stays null and marker
        // updates are skipped.
        mMapFragment.getMapAsync(this);

    }

    @Override
    public void onEnterAmbient(Bundle ambientDetails) {
        super.onEnterAmbient(ambientDetails);
        // The MapFragment must be told about ambient changes so the map can switch its own
        // rendering.
        mMapFragment.onEnterAmbient(ambientDetails);
    }

    @Override
    public void onExitAmbient() {
        super.onExitAmbient();
        mMapFragment.onExitAmbient();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.setOnMapLongClickListener(this);

        // Draws only when a position is known and no marker has been placed yet, so an existing
        // marker is left as it is.
        if (lastPositionModel != null && lastPositionMarker == null) {

            lastPositionMarker = mMap.addMarker(new MarkerOptions()
                    .infoWindowAnchor(0.5f, 0.5f)
                    .anchor(0.5f, 0.5f)
                    .position(lastPositionModel.getLatLng())
                    .title("Last postion of your bike"));
            // Hidden until loadMarkerIcon sets an icon, so the default pin never shows.
            lastPositionMarker.setVisible(false);
            loadMarkerIcon(lastPositionMarker, lastPositionModel.getPhotoUser());
            // Centres on the position at zoom level 10, without animation.
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(lastPositionModel.getLatLng(), 10));

        }
    }

    @Override
    public void onMapLongClick(LatLng latLng) {
        mDismissOverlay.show();
    }

    /**
     * Unregisters first, so the data layer stops calling back into this activity before it is torn
     * down.
     */
    @Override
    public void onDestroy() {
        ApplicationWear.getInstance().getDataLayerManager().removeListener(this);
        super.onDestroy();
    }

    /**
     * Asynchronous. Whichever Glide callback runs sets the icon and makes the marker visible: the
     * photo center-cropped with 20-pixel rounded corners on success, or the circular launcher icon
     * on failure.
     */
    private void loadMarkerIcon(final Marker marker, final String iconUrl) {

        RequestOptions markerOptions = new RequestOptions()
                .transforms(new CenterCrop(), new RoundedCorners(20));

        Glide.with(MapActivity.this).load(iconUrl)
                .apply(markerOptions).into(new SimpleTarget<Drawable>() {

            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {

                BitmapDescriptor bitmapDescriptor = Utils.getMarkerIconFromDrawable(resource);
                marker.setIcon(bitmapDescriptor);
                marker.setVisible(true);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);

                Bitmap icon = BitmapFactory.decodeResource(MapActivity.this.getResources(),
                        R.mipmap.ic_launcher);
                RoundedBitmapDrawable circularBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(getResources(), icon);
                circularBitmapDrawable.setCircular(true);
                Canvas canvas = new Canvas();
                // The circular drawable is painted into a fresh 50x50 ARGB bitmap because a marker
                // icon must be a BitmapDescriptor, not a Drawable.
                Bitmap bitmapResult = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
                canvas.setBitmap(bitmapResult);
                circularBitmapDrawable.setBounds(0, 0, 50, 50);
                circularBitmapDrawable.draw(canvas);

                BitmapDescriptor bd = BitmapDescriptorFactory.fromBitmap(bitmapResult);
                marker.setIcon(bd);
                marker.setVisible(true);

            }
        });
    }

    /**
     * Left empty: this screen reacts only to last-position updates.
     */
    @Override
    public void onActivityChangeStatus(int newStatus) {

    }

    @Override
    public void onNewMessage(DataLayerManager.MessageTypes msgType, DataMap message) {

    }

    @Override
    public void onLastPosition(DataLayerManager.LastPositionModel lastPosition) {

        // Stored before the map check, so onMapReady can use it if the map is not ready yet.
        lastPositionModel = lastPosition;
        if (mMap != null) {
            if (lastPositionMarker != null) {
                // The previous marker is removed so the map holds only one last-position marker.
                lastPositionMarker.remove();
            }

            lastPositionMarker = mMap.addMarker(new MarkerOptions()
                    .infoWindowAnchor(0.5f, 0.5f)
                    .anchor(0.5f, 0.5f)
                    .position(lastPositionModel.getLatLng())
                    .title("Last postion of your bike"));

            // Hidden until the new icon loads, as in onMapReady.
            lastPositionMarker.setVisible(false);
            loadMarkerIcon(lastPositionMarker, lastPositionModel.getPhotoUser());
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(lastPositionModel.getLatLng(), 10));


        }

    }

    @Override
    public void onPreferenceChange(String key, String value) {

    }
}
