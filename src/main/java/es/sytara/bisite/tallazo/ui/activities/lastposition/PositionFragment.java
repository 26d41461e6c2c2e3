package es.sytara.bisite.tallazo.ui.activities.lastposition;

import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.hannesdorfmann.mosby.mvp.viewstate.ViewState;
import com.skobbler.ngx.SKCoordinate;
import com.skobbler.ngx.map.SKAnnotation;
import com.skobbler.ngx.map.SKBoundingBox;
import com.skobbler.ngx.map.SKCoordinateRegion;
import com.skobbler.ngx.map.SKMapCustomPOI;
import com.skobbler.ngx.map.SKMapPOI;
import com.skobbler.ngx.map.SKMapSurfaceListener;
import com.skobbler.ngx.map.SKMapSurfaceView;
import com.skobbler.ngx.map.SKMapViewHolder;
import com.skobbler.ngx.map.SKPOICluster;
import com.skobbler.ngx.map.SKScreenPoint;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.GPSDataModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.LastPositionModel;
import es.sytara.bisite.tallazo.ebm_commons.utils.PreferencesManager;
import es.sytara.bisite.tallazo.ui.IntentStarter;
import es.sytara.bisite.tallazo.ui.fragments.BaseViewStateFragment;

import java.text.DateFormat;
import java.util.Date;

/**
 * Map page of the last position: the address and time of the last disconnection over a map that
 * frames where the bike was left and where the rider is now. The map's photo goes to
 * PositionPresenter, which keeps it for the widget.
 */
public class PositionFragment extends BaseViewStateFragment<IPositionView, PositionPresenter>
    implements IPositionView, SKMapSurfaceListener {

  /** Margin in pixels around the two positions when the map frames them. */
  private static final int FIT_PADDING = 50;

  @BindView(R.id.address) protected TextView address;
  @BindView(R.id.date) protected TextView date;
  @BindView(R.id.map_surface_holder) protected SKMapViewHolder mapHolder;

  // The map surface only exists after the first onResume; until then the positions and the photo
  // request wait here.
  private SKMapSurfaceView mapView;
  private Location lastLocation;
  private Location currentLocation;
  private boolean photoRequested;

  @Override
  protected int getLayoutRes() {
    return R.layout.fragment_last_position;
  }

  @Override
  public ViewState createViewState() {
    return new PositionViewState();
  }

  @Override
  public void onNewViewStateInstance() {
    presenter.init();
  }

  @Override
  public PositionPresenter createPresenter() {
    BaseApplication baseApplication = BaseApplication.getInstance();
    return new PositionPresenter(LastPositionModel.getInstance(), GPSDataModel.getInstance(baseApplication),
        PreferencesManager.getInstance(baseApplication), IntentStarter.getInstance(), baseApplication);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    mapHolder.setMapSurfaceListener(this);
  }

  @Override
  public void onResume() {
    super.onResume();
    mapHolder.onResume();
  }

  @Override
  public void onPause() {
    super.onPause();
    mapHolder.onPause();
  }

  @Override
  public void setAddressAndDate(String address, Date connectionEnds) {
    this.address.setText(address != null ? address : getString(R.string.n_a));
    if (connectionEnds != null) {
      date.setText(DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT,
          getResources().getConfiguration().locale).format(connectionEnds));
    } else {
      date.setText(getString(R.string.n_a));
    }
  }

  @Override
  public void setLastLocationAndCurrentInMap(Location location, Location location1) {
    lastLocation = location;
    currentLocation = location1;
    showLocations();
  }

  /**
   * Centres the last position, or frames it together with the current one when that is known.
   */
  private void showLocations() {
    if (mapView == null || lastLocation == null) {
      return;
    }
    if (currentLocation == null) {
      mapView.animateToLocation(new SKCoordinate(lastLocation.getLatitude(), lastLocation.getLongitude()), 0);
      return;
    }
    mapView.fitBoundingBox(new SKBoundingBox(
        new SKCoordinate(Math.max(lastLocation.getLatitude(), currentLocation.getLatitude()),
            Math.min(lastLocation.getLongitude(), currentLocation.getLongitude())),
        new SKCoordinate(Math.min(lastLocation.getLatitude(), currentLocation.getLatitude()),
            Math.max(lastLocation.getLongitude(), currentLocation.getLongitude()))), FIT_PADDING, FIT_PADDING);
  }

  /**
   * StatusFragment, the other page of this screen, already tells the rider there is no last
   * position.
   */
  @Override
  public void showNoLastPositionDialog() {
  }

  @Override
  public void requestMapPhoto() {
    photoRequested = true;
    takeMapPhoto();
  }

  private void takeMapPhoto() {
    if (mapView != null && photoRequested) {
      photoRequested = false;
      mapView.requestScreenshot();
    }
  }

  @Override
  public void onSurfaceCreated(SKMapViewHolder mapHolder) {
    mapView = mapHolder.getMapSurfaceView();
    showLocations();
    takeMapPhoto();
  }

  @Override
  public void onScreenshotReady(Bitmap screenshot) {
    presenter.saveMapPhoto(screenshot);
  }

  // The other map events are not used by this page.
  @Override public void onActionPan() { }
  @Override public void onActionZoom() { }
  @Override public void onMapRegionChanged(SKCoordinateRegion mapRegion) { }
  @Override public void onMapRegionChangeStarted(SKCoordinateRegion mapRegion) { }
  @Override public void onMapRegionChangeEnded(SKCoordinateRegion mapRegion) { }
  @Override public void onDoubleTap(SKScreenPoint point) { }
  @Override public void onSingleTap(SKScreenPoint point) { }
  @Override public void onRotateMap() { }
  @Override public void onLongPress(SKScreenPoint point) { }
  @Override public void onInternetConnectionNeeded() { }
  @Override public void onMapActionDown(SKScreenPoint point) { }
  @Override public void onMapActionUp(SKScreenPoint point) { }
  @Override public void onPOIClusterSelected(SKPOICluster poiCluster) { }
  @Override public void onMapPOISelected(SKMapPOI mapPOI) { }
  @Override public void onAnnotationSelected(SKAnnotation annotation) { }
  @Override public void onCustomPOISelected(SKMapCustomPOI customPoi) { }
  @Override public void onCompassSelected() { }
  @Override public void onCurrentPositionSelected() { }
  @Override public void onObjectSelected(int id) { }
  @Override public void onInternationalisationCalled(int result) { }
  @Override public void onBoundingBoxImageRendered(int id) { }
  @Override public void onGLInitializationError(String message) { }
}
