/*
 * Shows the bike's pairing status as an image in a retained fragment. The presenter is built
 * around the shared BikeModel instance and calls setValues with a drawable name. setValues looks
 * that name up, shows the image, and records the name and flag in the view state so they can be
 * reapplied later. A fresh view state triggers initPresenter, which opens the model subscription
 * and pushes the current status.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.pairingindicatormodule;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.hannesdorfmann.mosby.mvp.viewstate.ViewState;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.BikeModel;
import es.sytara.bisite.tallazo.ui.fragments.BaseViewStateFragment;

import icepick.State;

public class PairingIndicatorModuleFragment extends BaseViewStateFragment<IPairingIndicatorView, PairingIndicatorModulePresenter> implements IPairingIndicatorView {

    @BindView(R.id.imgPairingIndicator)
    ImageView imgPairingIndicator;

    @State
    String alert;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_pairing_indicator_module;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this fragment instance, and with it the presenter and view state, across
        // configuration changes.
        setRetainInstance(true);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        return v;
    }

    @Override
    public PairingIndicatorModulePresenter createPresenter() {

        BikeModel bikeModel = BikeModel.getInstance();

        return new PairingIndicatorModulePresenter(bikeModel);
    }

    @Override
    public ViewState createViewState() {
        return new PairingIndicatorModuleViewState();
    }

    @Override
    public void onNewViewStateInstance() {
        presenter.initPresenter();
    }


    @Override
    public void setValues(String alert, Boolean blinking){
        // getView() must be non-null here, so setValues may only run while the fragment's view
        // exists.
        Resources res = getView().getContext().getResources();

        // The alert is the name of a drawable resource
        int resourceId = res.getIdentifier(
                alert, "drawable",
                getView().getContext().getPackageName());

        // For an unknown name getIdentifier returns 0, and getDrawable then throws
        // Resources.NotFoundException.
        imgPairingIndicator.setImageDrawable(ResourcesCompat.getDrawable(getResources(), resourceId, null));

        imgPairingIndicator.setVisibility(View.VISIBLE);

        // The cast holds because createViewState always returns a PairingIndicatorModuleViewState.
        PairingIndicatorModuleViewState vs = (PairingIndicatorModuleViewState)viewState;
        // Set data to view state
        vs.setData(alert, blinking);
    }

}
