package es.sytara.bisite.tallazo.ui.activities.maps.detail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.hannesdorfmann.mosby.mvp.viewstate.MvpViewStateFragment;
import com.hannesdorfmann.mosby.mvp.viewstate.ViewState;
import com.skobbler.ngx.map.SKBoundingBox;
import com.skobbler.ngx.map.SKMapSurfaceView;
import com.skobbler.ngx.map.SKMapViewHolder;
import com.tallazo.ebm_maps.persistence.MapDownloadResource;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.ebm_api.services.MapService;
import es.sytara.bisite.tallazo.ebm_commons.base.GenericRxBus;
import es.sytara.bisite.tallazo.ebm_commons.utils.controls.CircleProgressBar;
import es.sytara.bisite.tallazo.managers.DownloadMaps;
import es.sytara.bisite.tallazo.managers.NetworkManager;
import es.sytara.bisite.tallazo.network.EbmApiFactory;
import es.sytara.bisite.tallazo.ui.activities.maps.detail.states.MapState;
import es.sytara.bisite.tallazo.utils.dialogs.FragmentDialogWrapper;

/**
 * Detail of one downloadable map: the map fitted to its bounding box, its name, size and download
 * state, and the actions of that state (see {@link MapState}).
 */
public class DetailFragment extends MvpViewStateFragment<IDetailFragmentView, DetailFragmentPresenter>
        implements IDetailFragmentView {

    /** Margin in pixels left around the map's bounding box. */
    private static final int FIT_PADDING = 50;

    @BindView(R.id.actions) protected FrameLayout actions;
    @BindView(R.id.action) protected ImageView action;
    @BindView(R.id.actionProgress) protected RelativeLayout actionProgress;
    @BindView(R.id.downloadMapProgress) protected CircleProgressBar circleProgressBar;
    @BindView(R.id.downloadMapProgressText) protected TextView downloadMapProgressText;
    @BindView(R.id.actionDetail) protected TextView actionDetail;
    @BindView(R.id.mapName) protected TextView mapName;
    @BindView(R.id.mapInfo) protected TextView mapInfo;
    @BindView(R.id.map_surface_holder) protected SKMapViewHolder mapViewGroup;
    @BindView(R.id.deleteMap) protected LinearLayout deleteMap;

    private Unbinder unbinder;
    private FragmentDialogWrapper loadingDialog;
    private String mapCode;
    private String continentCode;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Like the other map screens, the presenter and its download subscription survive rotation.
        setRetainInstance(true);

        // The activity's extra keys differ from the presenter's argument keys.
        Bundle extras = getActivity().getIntent().getExtras();
        if (extras != null) {
            mapCode = extras.getString(DetailActivity.MAP_CODE_ARG);
            continentCode = extras.getString(DetailActivity.CONTINENT_CODE_ARG);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_detail_map, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The map surface exists from the holder's onResume on.
        mapViewGroup.onResume();
        fitBoundingBox(presenter.getBoundingBox());
    }

    @Override
    public void onPause() {
        super.onPause();
        mapViewGroup.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public DetailFragmentPresenter createPresenter() {
        BaseApplication baseApplication = BaseApplication.getInstance();
        MapService mapService = EbmApiFactory.getInstance().getMapService();
        return new DetailFragmentPresenter(
                DownloadMaps.getInstance(),
                baseApplication,
                mapService,
                GenericRxBus.getInstance(),
                NetworkManager.getInstance(baseApplication.getApplicationContext()));
    }

    @Override
    public ViewState createViewState() {
        return new DetailFragmentViewState();
    }

    @Override
    public void onNewViewStateInstance() {
        Bundle args = new Bundle();
        args.putString(DetailFragmentPresenter.MAP_CODE_ARG, mapCode);
        args.putString(DetailFragmentPresenter.CONTINENT_CODE_ARG, continentCode);
        presenter.init(args);
    }

    /**
     * Ignored while the map surface does not exist yet or the map has no bounding box.
     */
    @Override
    public void fitBoundingBox(SKBoundingBox bbResource) {
        SKMapSurfaceView mapView = mapViewGroup.getMapSurfaceView();
        if (mapView != null && bbResource != null) {
            mapView.fitBoundingBox(bbResource, FIT_PADDING, FIT_PADDING);
        }
    }

    @Override
    public void updateCurrentInfo(MapDownloadResource resource) {
        ((DetailFragmentViewState) viewState).setCurrentMapResource(resource);
        mapName.setText(resource.getName());
        MapState.create(this, resource, presenter).onStateInitialized();
    }

    @Override
    public void showDialog(String title, String content) {
        showMessage(title, content, "InfoDialog");
    }

    @Override
    public void showError(String title, String content) {
        showMessage(title, content, "ErrorDialog");
    }

    @Override
    public void showLoadingDialog(String title, String content) {
        // Only hideLoadingDialog closes it.
        MaterialDialog materialDialog = new MaterialDialog.Builder(getActivity())
                .typeface("ChampagneLimousinesBold.ttf", "ChampagneLimousines.ttf")
                .cancelable(Boolean.FALSE)
                .canceledOnTouchOutside(Boolean.FALSE)
                .title(title)
                .widgetColor(ContextCompat.getColor(getActivity(), R.color.blue_tallazo))
                .progress(true, 0)
                .content(content)
                .build();
        loadingDialog = FragmentDialogWrapper.newInstance(materialDialog);
        loadingDialog.setMaterialDialog(materialDialog);
        loadingDialog.show(getActivity().getFragmentManager(), "LoadingDialog");
    }

    @Override
    public void hideLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The server granted the map's licence: the download starts.
     */
    @Override
    public void onGetMapSuccess() {
        presenter.downloadCurrentMap();
    }

    /**
     * Nothing to show: a download asked for without a connection fails on the licence request,
     * which shows its own error.
     */
    @Override
    public void notInternetConnection() {
    }

    /**
     * Asks before deleting the installed map or cancelling its download.
     */
    @OnClick(R.id.deleteMap)
    protected void confirmDelete() {
        MaterialDialog materialDialog = new MaterialDialog.Builder(getActivity())
                .typeface("ChampagneLimousinesBold.ttf", "ChampagneLimousines.ttf")
                .widgetColor(ContextCompat.getColor(getActivity(), R.color.blue_tallazo))
                .title(R.string.download_maps_dialog_delete_title)
                .positiveText(R.string.dialog_accept)
                .negativeText(R.string.dialog_cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        presenter.deleteDownloadMap();
                    }
                })
                .build();
        FragmentDialogWrapper dialogWrapper = FragmentDialogWrapper.newInstance(materialDialog);
        dialogWrapper.setMaterialDialog(materialDialog);
        dialogWrapper.show(getActivity().getFragmentManager(), "DeleteMapDialog");
    }

    private void showMessage(String title, String content, String tag) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity())
                .typeface("ChampagneLimousinesBold.ttf", "ChampagneLimousines.ttf")
                .widgetColor(ContextCompat.getColor(getActivity(), R.color.blue_tallazo))
                .content(content)
                .positiveText(R.string.dialog_accept);
        // The licence errors come without a title.
        if (title != null) {
            builder.title(title);
        }
        MaterialDialog materialDialog = builder.build();
        FragmentDialogWrapper dialogWrapper = FragmentDialogWrapper.newInstance(materialDialog);
        dialogWrapper.setMaterialDialog(materialDialog);
        dialogWrapper.show(getActivity().getFragmentManager(), tag);
    }
}
