/*
 * Runs the animated e-bike scan screen as a Mosby view-state fragment: it builds its presenter
 * from shared singletons, then reacts to presenter callbacks mostly by rewriting one status text
 * view. When Bluetooth is off it asks the system to enable it and, if the user agrees, tells the
 * presenter to start scanning. A successful connection, accepted license terms or a failed license
 * check finish the host activity, while unaccepted terms open the legal content screen instead.
 * The host activity must implement IFragmentEbikeToContainer, because the attach step casts it to
 * that type.
 */
package es.sytara.bisite.tallazo.ui.activities.scanebikelottie;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.hannesdorfmann.mosby.mvp.viewstate.ViewState;
import com.polidea.rxandroidble.RxBleClient;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.ebm_commons.base.GenericRxBus;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.BikeModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.OdometerModel;
import es.sytara.bisite.tallazo.ebm_commons.utils.PreferencesManager;
import es.sytara.bisite.tallazo.ebm_commons.utils.RxBleClientFactory;
import es.sytara.bisite.tallazo.interactors.legalcontent.CheckLegalContentAcceptedInteract;
import es.sytara.bisite.tallazo.managers.NetworkManager;
import es.sytara.bisite.tallazo.modelcontrollers.BikeModelController;
import es.sytara.bisite.tallazo.ui.IntentStarter;
import es.sytara.bisite.tallazo.ui.activities.scanebike.BluetoothDevicesAdapter;
import es.sytara.bisite.tallazo.ui.activities.scanebike.IFragmentEbikeToContainer;
import es.sytara.bisite.tallazo.ui.fragments.BaseViewStateFragment;

public class ScanEbikeLottieFragment extends BaseViewStateFragment<IScanEbikeLottieView, ScanEbikeLottiePresenter>
        implements IScanEbikeLottieView
{
    // intent request codes
    private int REQUEST_ENABLE_BT = 1;

    private final String DIALOG = "scan_bike_dialog";

    /**
     * Single status line that nearly every view callback below rewrites; the view binding fills it
     * from R.id.statusText.
     */
    @BindView(R.id.statusText)
    protected TextView textView;

    @BindView(R.id.animationView)
    protected LottieAnimationView lottieAnimationView;

    // auxiliar objects
    BluetoothDevicesAdapter adapter;

    // callbacks
    private IFragmentEbikeToContainer mCallback;

    // others
    private BaseApplication application;
    private IntentStarter intentStarter;

    // ****************************************************************************************************
    // INIT lifecycle
    // ****************************************************************************************************
    public ScanEbikeLottieFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutRes()
    {
        return R.layout.fragment_scan_bike_lottie;
    }

    /**
     * Mosby calls this when it creates a new view state instead of restoring one, so initPresenter
     * runs on a fresh start and not after a restore.
     */
    @Override
    public void onNewViewStateInstance()
    {
        presenter.initPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // The adapter is dropped together with the view hierarchy, so it is null again until the
        // view is recreated.
        adapter = null;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Gathers the process-wide singletons, resolving the context-bound ones through the
     * application context rather than the activity, and passes them to the presenter in the order
     * its constructor takes them.
     */
    @Override
    public ScanEbikeLottiePresenter createPresenter()
    {
        // create the presenter
        Context appContext = BaseApplication.getInstance().getApplicationContext();
        GenericRxBus genericRxBus = GenericRxBus.getInstance();
        BikeModel bikeModel = BikeModel.getInstance();
        BikeModelController bikeModelController = BikeModelController.getInstance(appContext);
        OdometerModel odometerModel = OdometerModel.getInstance();
        PreferencesManager preferencesManager = PreferencesManager.getInstance(appContext);
        RxBleClient rxBleClientFactory = RxBleClientFactory.getInstance(appContext);
        NetworkManager networkManager = NetworkManager.getInstance(appContext);
        CheckLegalContentAcceptedInteract checkLegalContentAcceptedInteract = CheckLegalContentAcceptedInteract.getInstance();

        ScanEbikeLottiePresenter presenter = new ScanEbikeLottiePresenter(rxBleClientFactory, genericRxBus, bikeModel, bikeModelController, odometerModel,
                preferencesManager, networkManager, checkLegalContentAcceptedInteract);

        return presenter;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public boolean isRetainInstance()
    {
        return super.isRetainInstance();
    }

    @Override
    protected void injectDependencies()
    {
        intentStarter = IntentStarter.getInstance();
        application = BaseApplication.getInstance();
    }

    // ****************************************************************************************************
    // CALLBACK methods
    // ****************************************************************************************************

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only the reply to the enable-Bluetooth request, code 1, is handled here; a result for
        // any other request code goes straight to the superclass.
        if (requestCode == REQUEST_ENABLE_BT) {
            // If the user refuses, the error text is shown and the method returns early, so the
            // superclass never sees this result; an OK starts the scan and then falls through to
            // the superclass call.
            if (resultCode == Activity.RESULT_CANCELED) {
                showErrorText();
                return;
            } else if (resultCode == Activity.RESULT_OK) {
                // Bluetooth has been turned on; proceed with normal application logic
                presenter.startScan();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // This cast makes the host type a precondition: attaching to an activity that does not
        // implement IFragmentEbikeToContainer throws ClassCastException.
        mCallback = (IFragmentEbikeToContainer) activity;
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        // Cleared on detach so the fragment keeps no reference to an activity it is no longer
        // attached to.
        mCallback = null;
    }

    // ****************************************************************************************************
    // IView impl
    // ****************************************************************************************************

    @Override
    public void requestUserActivateBluetooth()
    {
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // The system's answer comes back through onActivityResult with this same request code.
        startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
    }

    @Override
    public void resetEBMService()
    {
        // restart the EBM service
        intentStarter.stopEbikeService();
        // Stop comes before start, so the call acts as a restart of the service.
        intentStarter.startEbikeService();
    }

    @Override
    public void onLegalContentStatus(String brandPrefix, Boolean accepted)
    {
        // accepted is unboxed here, so it must not be null. When it is true, the screen shows
        // acceptance and closes the host activity; when it is false, the screen stays open and
        // launches the legal content for the given brand prefix.
        if (accepted)
        { // -> YES
            textView.setText(getString(R.string.license_terms_accepted));
            getActivity().finish();
        }
        else { // -> NO -> show legal content
            intentStarter.showLegalContent(getActivity(), Integer.valueOf(1), brandPrefix);
        }
    }

    @Override
    public void checkLegalContent() {
        textView.setText(getString(R.string.checking_license_agreement_status));
    }

    @Override
    public void errorCheckingLicenseTerms()
    {
        textView.setText(getString(R.string.error_checking_license_terms));
        // Both license-check failure paths set their text and then finish the host activity
        // straight away.
        getActivity().finish();
    }

    @Override
    public void onNoDetermineLicenseStatus()
    {
        textView.setText(getString(R.string.no_determine_license_status));
        getActivity().finish();
    }

    @Override
    public void showConnectingText()
    {
        textView.setText(getString(R.string.connecting_to_device));
    }

    @Override
    public void showLongTimeConnectingText()
    {
        // Uses the same string as showConnectingText, so a long connection attempt shows no
        // different message.
        textView.setText(getString(R.string.connecting_to_device));
    }

    @Override
    public void showCompatibleBikeFound()
    {
        textView.setText(getString(R.string.compatible_device_found));
    }

    @Override
    public void showFindingDevice()
    {
        textView.setText(getString(R.string.finding_device));
    }

    @Override
    public void showConnectionEstablishedText()
    {
        textView.setText(getString(R.string.connected_to_device));
    }

    @Override
    public void showConnectedSuccessfullyText()
    {
        textView.setText(getString(R.string.device_connected_successfully));
        // Success ends the flow: the presenter's subscription is cleared first, then the host
        // activity finishes.
        presenter.clearSubscription();
        getActivity().finish();
    }

    @Override
    public void showErrorText()
    {
        // Unlike the license failures, a connection error leaves the screen open; this includes
        // the case where the user refuses to enable Bluetooth.
        textView.setText(getString(R.string.error_connecting));
    }

    @Override
    public ViewState createViewState()
    {
        // Mosby keeps this view state to save and restore the screen when it is recreated.
        return new ScanEbikeLottieViewState();
    }
}
