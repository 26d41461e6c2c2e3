/*
 * Shows nearby Bluetooth Low Energy heart-rate devices in a pull-to-refresh list and lets the user
 * pick one to connect to. Swipes and the Bluetooth-enable result call into ScanHRPresenter. The
 * presenter pushes an empty list through setData, then adds found devices one by one through
 * addDevice and showContent. Loading, content and error states are also reported to the host
 * activity through IFragmentHeartRateToContainer while it is attached. Tapping a device hands it
 * to the presenter, which shows a connecting dialog and, on success, closes the activity; the LCE
 * view state is retained across rotation.
 */
package es.sytara.bisite.tallazo.ui.activities.scanhr;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

import com.afollestad.materialdialogs.MaterialDialog;
import com.hannesdorfmann.mosby.mvp.viewstate.lce.LceViewState;
import com.hannesdorfmann.mosby.mvp.viewstate.lce.MvpLceViewStateFragment;
import com.hannesdorfmann.mosby.mvp.viewstate.lce.data.RetainingLceViewState;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.ebm_commons.base.GenericRxBus;
import es.sytara.bisite.tallazo.ebm_commons.utils.PreferencesManager;
import es.sytara.bisite.tallazo.ebm_commons.utils.bluetooth.BluetoothBLEScanner;
import es.sytara.bisite.tallazo.ui.IntentStarter;
import es.sytara.bisite.tallazo.ui.activities.scanebike.BluetoothDevicesAdapter;
import es.sytara.bisite.tallazo.ui.activities.scanebike.OnRecyclerViewItemClickListener;
import es.sytara.bisite.tallazo.utils.dialogs.FragmentDialogWrapper;

import java.util.ArrayList;
import java.util.List;

public class ScanHRFragment
        extends MvpLceViewStateFragment<SwipeRefreshLayout, List<BluetoothDevice>, IScanHRView, ScanHRPresenter>
        implements SwipeRefreshLayout.OnRefreshListener, IScanHRView, OnRecyclerViewItemClickListener<BluetoothDevice>
{

    /**
     * Request code for the system Bluetooth-enable prompt; onActivityResult matches results
     * against it.
     */
    private int REQUEST_ENABLE_BT = 1;
    /**
     * Host activity, set in onAttach and cleared in onDetach, so scan start and end notices are
     * sent only while attached.
     */
    private IFragmentHeartRateToContainer mCallback;
    private IntentStarter intentStarter;

    /**
     * Filled by ButterKnife in onViewCreated and cleared again when the unbinder runs in
     * onDestroyView.
     */
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Created anew in each onViewCreated and dropped in onDestroyView; getData returns null while
     * it is absent.
     */
    BluetoothDevicesAdapter adapter;
    /**
     * Kept after showLoadingDialog so hideLoadingDialog can dismiss the same dialog; null until a
     * dialog is first shown.
     */
    FragmentDialogWrapper basicDialog;

    private Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onNewViewStateInstance() {
        super.onNewViewStateInstance();
    }

    @Override
    public LceViewState<List<BluetoothDevice>, IScanHRView> createViewState() {
        // Don't forget this to activate the retaining of viewstate
        setRetainInstance(true);
        // Use the retaining view state to maintain the `viewstate` on device rotation
        return new RetainingLceViewState<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated layout must contain the recycler view bound below and the content, loading
        // and error views the LCE base class expects.
        return inflater.inflate(R.layout.fragment_scan_bike_list, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Drops the adapter so the retained fragment holds no rows built for views that are being
        // destroyed.
        adapter = null;

        // Guards the case where onViewCreated never bound this view; unbinding clears the
        // ButterKnife fields.
        if(unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstance) {
        // intentStarter must be set before setOrientation uses it a few lines below.
        injectDependencies();
        super.onViewCreated(view, savedInstance);
        // Binding must come before any use of recyclerView.
        unbinder = ButterKnife.bind(this, view);
        intentStarter.setOrientation(getActivity());
        // contentView is the SwipeRefreshLayout the base class supplies during
        // super.onViewCreated, so this has to follow that call.
        contentView.setOnRefreshListener(this);

        // Starts empty; the presenter replaces the list through setData when a scan begins.
        adapter = new BluetoothDevicesAdapter(new ArrayList<>(), this, R.drawable.hr_icon);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void loadData(boolean pullToRefresh) {
        // pullToRefresh is true only from a swipe; the presenter passes it on to showLoading,
        // which decides between the loading view and the swipe spinner.
        presenter.initScan(pullToRefresh);
    }

    @Override
    protected String getErrorMessage(Throwable e, boolean pullToRefresh) {
        // Every failure shows the same fixed text, whatever the exception.
        return "Error";
    }

    @Override
    public ScanHRPresenter createPresenter() {

        // Built from process-wide singletons, so a recreated fragment gets the same scanner, bus
        // and preferences.
        BluetoothBLEScanner bluetoothBLEScanner = BluetoothBLEScanner.getInstance(BaseApplication.getInstance());
        GenericRxBus hrServiceBus = GenericRxBus.getInstance();
        PreferencesManager preferencesManager = PreferencesManager.getInstance(BaseApplication.getInstance().getApplicationContext());
        return new ScanHRPresenter(bluetoothBLEScanner, hrServiceBus, preferencesManager);
    }

    @Override
    public void setData(List<BluetoothDevice> data) {
        // Replaces the adapter's list with the given one and redraws all rows; the presenter calls
        // this with an empty list at the start of each scan.
        adapter.setDevices(data);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        this.loadData(true);
    }

    @Override
    public void showContent() {
        // The presenter calls this after every newly found device and again when the scan times
        // out, so the spinner stops and the host hears finishScanning each time.
        super.showContent();
        contentView.setRefreshing(false);

        if (mCallback != null) {
            mCallback.finishScanning();
        }

    }

    @Override
    public void showError(Throwable e, boolean pullToRefresh) {
        super.showError(e, pullToRefresh);
        // Mirrors showContent: an error also stops the swipe spinner and ends the host's scanning
        // state.
        contentView.setRefreshing(false);

        if (mCallback != null) {
            mCallback.finishScanning();
        }

    }

    @Override
    public void showLoading(boolean pullToRefresh) {
        super.showLoading(pullToRefresh);
        // Only a swipe-started load whose spinner is not already showing needs it switched on;
        // posting defers the call until the view has been laid out.
        if (pullToRefresh && ! contentView.isRefreshing()) {
            // Workaround to SwipeRefreshLayout bug
            contentView.post(new Runnable() {
                @Override
                public void run() {
                    contentView.setRefreshing(true);
                }
            });
        }

        if (mCallback != null) {
            // The host is told on every load, whether it was started by a swipe or by the
            // presenter.
            mCallback.startScanning();
        }
    }

    @Override
    public List<BluetoothDevice> getData() {
        // Returns null between onDestroyView and the next onViewCreated, when the adapter is gone.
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

    protected void injectDependencies() {
        intentStarter = IntentStarter.getInstance();
    }

    @Override
    public void requestUserActivateBluetooth() {
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // The user's answer comes back in onActivityResult under REQUEST_ENABLE_BT.
        startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
    }

    @Override
    public void addDevice(BluetoothDevice bluetoothDevice) {
        adapter.addAtEnd(bluetoothDevice);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancel leaves the error view up and returns without calling super; OK shows the spinner
        // and restarts the scan; any other result or request code goes straight to super.
        if (requestCode == REQUEST_ENABLE_BT) {

            if(resultCode == Activity.RESULT_CANCELED) {
                contentView.setRefreshing(false);
                animateErrorViewIn();
                return;
            }else if(resultCode == Activity.RESULT_OK) { // Resume scanning
                contentView.setRefreshing(true);
                presenter.initScan(false);
            }

        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity does not implement
        // IFragmentHeartRateToContainer.
        mCallback = (IFragmentHeartRateToContainer) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallback = null;
    }

    @Override
    public void onItemClick(View view, BluetoothDevice device) {
        // The presenter saves the device address, asks the heart-rate service to connect and shows
        // the connecting dialog.
        presenter.connectToDevice(device);
    }

    @Override
    public void showLoadingDialog() {
        // progress(true, 0) makes the progress indeterminate, so the dialog just spins until the
        // presenter hides it after a successful connection.
        MaterialDialog materialDialog = new MaterialDialog.Builder(getView().getContext())
                .typeface("ChampagneLimousinesBold.ttf",
                        "ChampagneLimousines.ttf")
                .widgetColor(ContextCompat.getColor(getView().getContext(),
                        R.color.blue_tallazo))
                .title(R.string.dialog_information)
                .progress(true, 0)
                .content(R.string.connecting_hr_dialog_fragment_content)
                .build();

        basicDialog = FragmentDialogWrapper.newInstance(
                materialDialog
        );
        basicDialog.setMaterialDialog(materialDialog);
        // Shown through the activity's framework fragment manager under a fixed tag; the reference
        // stays in basicDialog so it can be dismissed.
        basicDialog.show(getActivity().getFragmentManager(), "ConnectionDialog");
    }

    @Override
    public void hideLoadingDialog() {
        // Does nothing when no dialog was ever shown.
        if(basicDialog != null) {
            basicDialog.dismiss();
        }
    }

    @Override
    public void exitActivity() {
        // Called by the presenter after the heart-rate service reports a successful connection.
        getActivity().finish();
    }
}
