package es.sytara.bisite.tallazo.ui.activities.scanebike;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.hannesdorfmann.mosby.mvp.viewstate.lce.LceViewState;
import com.hannesdorfmann.mosby.mvp.viewstate.lce.MvpLceViewStateFragment;
import com.hannesdorfmann.mosby.mvp.viewstate.lce.data.RetainingLceViewState;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.ebm_commons.base.GenericRxBus;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.BikeModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.OdometerModel;
import es.sytara.bisite.tallazo.ebm_commons.utils.bluetooth.BluetoothBLEScanner;
import es.sytara.bisite.tallazo.modelcontrollers.BikeModelController;
import es.sytara.bisite.tallazo.ui.IntentStarter;

import java.util.ArrayList;
import java.util.List;

/**
 * LCE screen over a list of BluetoothDevice with the SwipeRefreshLayout as content view. Row
 * clicks and dialog cancels are forwarded to the presenter, and scan start and end are reported to
 * the hosting activity.
 */
public class ScanEbikeFragment extends MvpLceViewStateFragment<SwipeRefreshLayout, List<BluetoothDevice>, IScanEbikeView, ScanEbikePresenter>
        implements SwipeRefreshLayout.OnRefreshListener, IScanEbikeView, OnRecyclerViewItemClickListener<BluetoothDevice>,
        ConnectBikeDialog.ConnectBikeDialogListener {


    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private Unbinder unbinder;
    private int REQUEST_ENABLE_BT = 1;

    private IntentStarter intentStarter;
    private IFragmentEbikeToContainer mCallback;

    BluetoothDevicesAdapter adapter;
    ConnectBikeDialog registerBikeDialog;
    private final String DIALOG = "scan_bike_dialog";

    public ScanEbikeFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Called if the viewstate instance is not restored, for example if the Fragment was newly added.
     */
    @Override
    public void onNewViewStateInstance() {
        super.onNewViewStateInstance();
    }

    /**
     * Creates a new ViewState instance.
     *
     * @return
     */
    @Override
    public LceViewState<List<BluetoothDevice>, IScanEbikeView> createViewState() {
        // The fragment is retained, so this view state keeps the device list in memory across
        // configuration changes instead of writing it to a Bundle.
        setRetainInstance(true);
        return new RetainingLceViewState<>();
    }

    /**
     * Called to have the fragment instantiate its user interface view.
     * This will be called between onCreate(Bundle) and onActivityCreated(Bundle).
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_scan_bike_list, container, false);
    }

    /**
     * Called when the view previously created by onCreateView(LayoutInflater, ViewGroup, Bundle) has been detached from the fragment.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // From here until the next onViewCreated, getData returns null. setData, addDevice and
        // updateDevice must not be called while there is no view.
        adapter = null;
        if (unbinder != null) unbinder.unbind();
    }

    /**
     * Called immediately after onCreateView has returned, but before any saved state has been
     * restored in to the view. This gives subclasses a chance to initialize themselves once they know
     * their view hierarchy has been completely created. The fragment's view hierarchy is not however attached to its parent at this point.
     *
     * @param view
     * @param savedInstance
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstance) {
        // Must run before intentStarter is used a few lines below.
        injectDependencies();
        super.onViewCreated(view, savedInstance);
        // The unbinder is kept so onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, view);
        intentStarter.setOrientation(getActivity());

        ((SwipeRefreshLayout) contentView).setOnRefreshListener(this);

        // Starts empty; the presenter fills it through setData and addDevice.
        adapter = new BluetoothDevicesAdapter(new ArrayList<>(), this, null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Called when the fragment's activity has been created and this fragment's view hierarchy instantiated.
     * It can be used to do final initialization once these pieces are in place, such as retrieving views or restoring state.
     * It is also useful for fragments that use setRetainInstance(boolean) to retain their instance, as this callback tells
     * the fragment when it is fully associated with the new activity instance. This is called after onCreateView(LayoutInflater, ViewGroup, Bundle) and before onViewStateRestored(Bundle).
     *
     * @param savedInstanceState If the fragment is being re-created from a previous saved state, this is the state.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Loads the data by starting a bluetooth scan.
     *
     * @param pullToRefresh indicated if the loadData is called by the user. e.g. through a pull-to-refresh gesture
     */
    @Override
    public void loadData(boolean pullToRefresh) {
        presenter.initScan(pullToRefresh);
    }

    /**
     * Should return an error report that will be displayed to the user  if the content can't be loaded/displayed.
     *
     * @param e             The exception thrown from load data
     * @param pullToRefresh The pullToRefresh value when the exception occurred
     * @return message to be displayed as error
     */
    @Override
    protected String getErrorMessage(Throwable e, boolean pullToRefresh) {
        // Same text for every failure, whatever the cause or pullToRefresh.
        return "Error";
    }

    /**
     * Every collaborator is a process-wide singleton built from the application context, so the
     * presenter never holds the Activity.
     */
    @Override
    public ScanEbikePresenter createPresenter() {
        BikeModel bikeModel = BikeModel.getInstance();
        BikeModelController bikeModelController = BikeModelController.getInstance(
                BaseApplication.getInstance().getApplicationContext());
        GenericRxBus ebikeServiceBus = GenericRxBus.getInstance();
        BluetoothBLEScanner bluetoothBLEScanner = BluetoothBLEScanner.getInstance(BaseApplication.getInstance());
        OdometerModel odometerModel = OdometerModel.getInstance();
        return new ScanEbikePresenter(bluetoothBLEScanner, ebikeServiceBus, bikeModel, bikeModelController, odometerModel);
    }

    @Override
    public void setData(List<BluetoothDevice> data) {
        // Replaces the whole list and redraws every row.
        adapter.setDevices(data);
        adapter.notifyDataSetChanged();
    }

    /**
     * Called when the swipe to refresh action was called
     */
    @Override
    public void onRefresh() {
        loadData(true);
    }

    @Override
    public void showContent() {
        super.showContent();
        // Runs for each newly found device and again when the scan period ends, so finishScanning
        // can fire several times per scan.
        contentView.setRefreshing(false);
        if (mCallback != null) mCallback.finishScanning();
    }

    @Override
    public void showError(Throwable e, boolean pullToRefresh) {
        super.showError(e, pullToRefresh);
        contentView.setRefreshing(false);
        if (mCallback != null) mCallback.finishScanning();
    }

    @Override
    public void showLoading(boolean pullToRefresh) {
        super.showLoading(pullToRefresh);
        // Posted so the spinner is set after the layout pass. The isRefreshing check skips it when
        // the swipe gesture already shows the spinner.
        if (pullToRefresh && !contentView.isRefreshing()) {
            contentView.post(new Runnable() {
                @Override
                public void run() {
                    (contentView).setRefreshing(true);
                }
            });
        }
        // Called for both pull-to-refresh and programmatic loads.
        if (mCallback != null) mCallback.startScanning();
    }

    @Override
    public List<BluetoothDevice> getData() {
        // Mosby reads the view state from here, so this is null while no view exists.
        return adapter == null ? null : adapter.getDevices();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean isRetainInstance() {
        return super.isRetainInstance();
    }

    /**
     * Inject dependencies for this fragment.
     */
    protected void injectDependencies() {

        intentStarter = IntentStarter.getInstance();
    }

    @Override
    public void requestUserActivateBluetooth() {

        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // The answer arrives in onActivityResult with REQUEST_ENABLE_BT.
        startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
    }

    @Override
    public void addDevice(BluetoothDevice bluetoothDevice) {
        adapter.addAtEnd(bluetoothDevice);
    }

    @Override
    public void sendDataToFragment(String data) {}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_ENABLE_BT) {
            // On refusal, the spinner stops, the error view is shown, and super is skipped.
            if (resultCode == Activity.RESULT_CANCELED) {
                // Bluetooth Not enabled.

                contentView.setRefreshing(false);
                this.animateErrorViewIn();
                return;

            } else if(resultCode == Activity.RESULT_OK) {
                // showLoading(false) never turns the spinner on, so it is set here explicitly
                // before restarting the scan.
                contentView.setRefreshing(true);
                presenter.initScan(false);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The hosting activity must implement IFragmentEbikeToContainer, or attaching throws
        // ClassCastException.
        mCallback = (IFragmentEbikeToContainer) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the null checks skip container callbacks after detach.
        mCallback = null;
    }

    @Override
    public void onItemClick(View view, BluetoothDevice bluetoothDevice) {
        presenter.connectToDevice(bluetoothDevice);
    }

    @Override
    public void updateDevice(BluetoothDevice bluetoothDevice) {
        // indexOf uses BluetoothDevice equality, which compares addresses, so the existing row for
        // that address is redrawn.
        int index = adapter.getDevices().indexOf(bluetoothDevice);
        adapter.notifyItemChanged(index);
    }

    @Override
    public void setLoadingDialogContent(Integer stringResource) {
        // Null until showLoadingDialog has run; the text is then dropped.
        if (registerBikeDialog != null) {
            registerBikeDialog.setDialogContent(getString(stringResource));
        }
    }

    @Override
    public void onCancelDialog() {
        presenter.cancelConnection();
    }

    @Override
    public void showVinNumberErrorDialog() {
        // Needs a live view, because getView() is dereferenced. The presenter calls this only
        // while the view is attached.
        MaterialDialog materialDialog = new MaterialDialog.Builder(getView().getContext())
                .typeface("ChampagneLimousinesBold.ttf", "ChampagneLimousines.ttf")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .positiveText(getString(R.string.dialog_accept))
                .title(R.string.settings_ebm_scan_dialog_title)
                .content(getString(R.string.settings_ebm_scan_dialog_content_error))
                .widgetColor(ContextCompat.getColor(getView().getContext(), R.color.blue_tallazo))
                .build();

        materialDialog.show();

    }
    @Override
    public void showErrorConnectingDialog() {
        MaterialDialog materialDialog = new MaterialDialog.Builder(getView().getContext())
                .typeface("ChampagneLimousinesBold.ttf", "ChampagneLimousines.ttf")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .positiveText(getString(R.string.dialog_accept))
                .title(R.string.settings_ebm_scan_dialog_title)
                .content(getString(R.string.settings_ebm_scan_dialog_content_error_connect))
                .widgetColor(ContextCompat.getColor(getView().getContext(), R.color.blue_tallazo))
                .build();

        materialDialog.show();

    }
    @Override
    public void showSuccessConnectingDialog() {
        MaterialDialog materialDialog = new MaterialDialog.Builder(getView().getContext())
                .typeface("ChampagneLimousinesBold.ttf", "ChampagneLimousines.ttf")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        // Only the success dialog closes the activity when accepted.
                        exitActivity();
                    }
                })
                .positiveText(getString(R.string.dialog_accept))
                .title(R.string.settings_ebm_scan_dialog_title)
                .content(getString(R.string.settings_ebm_scan_dialog_content_success))
                .widgetColor(ContextCompat.getColor(getView().getContext(), R.color.blue_tallazo))
                .build();

        materialDialog.show();
    }
    @Override
    public void showLoadingDialog() {

        Context context = getView().getContext();
        // Indeterminate progress with no buttons. Cancelling reaches onCancelDialog through
        // ConnectBikeDialog.
        MaterialDialog materialDialog = new MaterialDialog.Builder(context)
                .typeface("ChampagneLimousinesBold.ttf", "ChampagneLimousines.ttf")
                .widgetColor(ContextCompat.getColor(context, R.color.blue_tallazo))
                .title(R.string.dialog_information)
                .progress(true, 0)
                .content(R.string.connecting_ebm_dialog_fragment_content)
                .build();
        // Wrapping it in a DialogFragment lets the FragmentManager own it. The target fragment is
        // how the dialog reaches onCancelDialog.
        registerBikeDialog = ConnectBikeDialog.newInstance(materialDialog);
        registerBikeDialog.setMaterialDialog(materialDialog);
        registerBikeDialog.setTargetFragment(this, 0);
        registerBikeDialog.show(getFragmentManager(), DIALOG);
    }

    @Override
    public void hideLoadingDialog() {
        // Looked up by tag rather than through registerBikeDialog, so a dialog the FragmentManager
        // re-created is still found. The manager is null once detached.
        FragmentManager fm = getFragmentManager();
        if (fm != null) {
            ConnectBikeDialog connectBikeDialog = (ConnectBikeDialog) fm.findFragmentByTag(DIALOG);
            if (connectBikeDialog != null) connectBikeDialog.dismiss();
        }
    }

    @Override
    public void exitActivity() {
        // Requires an attached activity; getActivity() is null after detach.
        getActivity().finish();
    }



}
