/*
 * Builds the map holder into the layout and asks the presenter for the route named by the intent's
 * "idRoute" extra. It then turns the returned locations into a bounding box that the map is fitted
 * to. The box may arrive before or after the map surface exists, so both setData and onResume call
 * fitRoute, which acts only once both are present. The route id is stored in the view state. The
 * video button opens and closes the panel, and playing videos are released on pause or when the
 * panel closes. Load failures show a dialog that cannot be cancelled and whose accept button
 * finishes the activity.
 */
package es.sytara.bisite.tallazo.ui.fragments.activities.activitydetail.map;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.aakira.expandablelayout.ExpandableWeightLayout;
import com.hannesdorfmann.mosby.mvp.viewstate.ViewState;
import com.skobbler.ngx.SKCoordinate;
import com.skobbler.ngx.map.SKBoundingBox;
import com.skobbler.ngx.map.SKMapSurfaceView;
import com.skobbler.ngx.map.SKMapViewHolder;
import com.tallazo.ebm_persistence.entity.Location;
import com.tallazo.ebm_persistence.repositories.RepositoryFactory;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.ui.fragments.BaseViewStateFragment;
import es.sytara.bisite.tallazo.utils.dialogs.FragmentDialogWrapper;
import es.sytara.bisite.tallazo.utils.video.CustomVideoPlayer;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.List;

/**
 * Map page of an activity: the map fitted to the route's locations, and a video panel that the
 * video button shows and hides.
 */
public class MapFragment extends BaseViewStateFragment<IMapView, MapPresenter> implements IMapView {

    /** Margin in pixels left around the route when the map is fitted to it. */
    private static final int FIT_PADDING = 50;

    @BindView(R.id.map_layout)
    RelativeLayout map_layout;
    @BindView(R.id.expandableLayout)
    ExpandableWeightLayout weightLayout;
    @BindView(R.id.custom_videoplayer_standard)
    CustomVideoPlayer videoPlayerStandard;
    @BindView(R.id.videoButton)
    Button videoButton;

    /**
     * Created in onViewCreated before the base class runs; fitRoute still checks it for null.
     */
    private SKMapViewHolder mapHolder;
    /**
     * Null until setData receives at least one location. It is kept so each onResume can fit the
     * map again once the surface exists.
     */
    private SKBoundingBox routeBox;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_activity_detail_map;
    }

    @Override
    public ViewState createViewState() {
        return new MapViewState();
    }

    @Override
    public void onNewViewStateInstance() {
        // Runs only for a fresh view state. presenter.init calls getData on the attached view,
        // which starts the load.
        presenter.init();
    }

    @Override
    public MapPresenter createPresenter() {
        Context appContext = BaseApplication.getInstance().getApplicationContext();
        // The repository factory gets the application context rather than the activity.
        return new MapPresenter(RepositoryFactory.getInstance(appContext).getRouteRepository());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        mapHolder = new SKMapViewHolder(getContext());
        map_layout.addView(mapHolder, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The video panel starts collapsed.
        weightLayout.setVisibility(View.GONE);
        // The holder is added and the panel hidden before the base call. In Mosby's view-state
        // fragment, that base call is where a saved state is restored or a fresh one started,
        // which can lead to setData and fitRoute.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The map holder follows the fragment's resume and pause, which the map surface depends
        // on.
        mapHolder.onResume();
        // A box that arrived while the surface did not exist yet is applied here.
        fitRoute();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapHolder.onPause();
        // Stops any video the panel was playing when the page leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void getData() {
        // A missing extra gives -1, which is passed unchanged to the route query.
        getData(getActivity().getIntent().getLongExtra("idRoute", -1));
    }

    @Override
    public void getData(long idRoute) {
        setIdRoute(idRoute);
        presenter.getRouteData(idRoute);
    }

    @Override
    public void setIdRoute(final Long idRoute) {
        ((MapViewState) viewState).setIdRoute(idRoute);
    }

    /**
     * The box runs from the northernmost and westernmost point to the southernmost and easternmost.
     * A route without locations leaves the map where it is.
     */
    @Override
    public void setData(List<Location> locationList) {
        if (locationList == null || locationList.isEmpty()) {
            return;
        }
        // Each bound starts at its opposite extreme so the first location sets all four. For
        // example, points (40.1, -3.7) and (40.3, -3.5) give north 40.3, south 40.1, west -3.7 and
        // east -3.5.
        double north = -90, south = 90, west = 180, east = -180;
        for (Location location : locationList) {
            north = Math.max(north, location.getLatitude());
            south = Math.min(south, location.getLatitude());
            west = Math.min(west, location.getLongitude());
            east = Math.max(east, location.getLongitude());
        }
        // The box is given by its top-left (north, west) and bottom-right (south, east) corners.
        routeBox = new SKBoundingBox(new SKCoordinate(north, west), new SKCoordinate(south, east));
        fitRoute();
    }

    /**
     * Waits for the map surface, which exists from the first onResume.
     */
    private void fitRoute() {
        SKMapSurfaceView mapView = mapHolder != null ? mapHolder.getMapSurfaceView() : null;
        if (mapView != null && routeBox != null) {
            // The same padding is used for the horizontal and vertical margins.
            mapView.fitBoundingBox(routeBox, FIT_PADDING, FIT_PADDING);
        }
    }

    @OnClick(R.id.videoButton)
    public void onClickVideoButton(View view) {
        // Videos are released before the panel is hidden, so playback does not go on out of sight.
        if (weightLayout.getVisibility() == View.VISIBLE) {
            JCVideoPlayer.releaseAllVideos();
            weightLayout.setVisibility(View.GONE);
        } else {
            weightLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showError(int message) {
        MaterialDialog materialDialog = new MaterialDialog.Builder(getActivity())
                .typeface("ChampagneLimousinesBold.ttf", "ChampagneLimousines.ttf")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Accepting closes the whole owning activity, not only the dialog.
                        dialog.getOwnerActivity().finish();
                    }
                })
                .positiveText(getString(R.string.dialog_accept))
                .title(R.string.dialog_attention)
                .content(message)
                .widgetColor(ContextCompat.getColor(getActivity(), R.color.blue_tallazo))
                .build();
        FragmentDialogWrapper basicDialog = FragmentDialogWrapper.newInstance(materialDialog);
        // With cancelling off, accept is the only way out, and it finishes the activity.
        basicDialog.setCancelable(false);
        basicDialog.show(getActivity().getFragmentManager(), "ErrorMessage");
    }
}
