/*
 * Presents the five joystick buttons and forwards each press to the presenter, which turns it into
 * a button message on the joystick model. Short clicks arrive for A, B, O, plus and minus, and
 * long clicks for all of these but O. The fragment is retained and its view state holds nothing,
 * so nothing about presses survives restoring.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.joystickmodule;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;
import butterknife.OnLongClick;

import com.hannesdorfmann.mosby.mvp.viewstate.ViewState;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.JoystickModel;
import es.sytara.bisite.tallazo.ui.fragments.BaseViewStateFragment;

public class JoystickModuleFragment extends BaseViewStateFragment<IJoystickModuleView, JoystickModulePresenter> implements IJoystickModuleView {
    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_joystick_module;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retains this instance, keeping the presenter across configuration changes.
        this.setRetainInstance(true);
    }

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v =  super.onCreateView(inflater, container, savedInstanceState);

        return v;
    }

    @Override
    public JoystickModulePresenter createPresenter() {
        // Takes the model from JoystickModel.getInstance() rather than creating its own.
        return new JoystickModulePresenter(JoystickModel.getInstance());
    }

    @Override
    public ViewState createViewState() {
        return new JoystickModuleViewState();
    }

    @Override
    public void onNewViewStateInstance() {
        presenter.initPresenter();
    }

    @OnClick(R.id.a)
    void onlickA() {
        presenter.shortClickA();
    }
    @OnClick(R.id.b)
    void onlickB() {
        presenter.shortClickB();
    }
    @OnClick(R.id.o)
    void onlickO() {
        // The O button reaches the presenter as a short press of the power key.
        presenter.shortClickO();
    }
    @OnClick(R.id.plus)
    void onlickPlus() {
        presenter.shortClickPlus();
    }
    @OnClick(R.id.minus)
    void onlickMinus() {
        presenter.shortClickMinus();
    }

    /**
     * Returning true marks the long press as handled, so Android does not also deliver a click for
     * it.
     */
    @OnLongClick(R.id.a)
    boolean onlickALong() {
        presenter.longClickA();
        return true;
    }
    @OnLongClick(R.id.b)
    boolean onlickBLong() {
        presenter.longClickB();
        return true;
    }
    @OnLongClick(R.id.plus)
    boolean onlickPlusLong() {
        presenter.longClickPlus();
        return true;
    }
    @OnLongClick(R.id.minus)
    boolean onlickMinusLong() {
        presenter.longClickMinus();
        return true;
    }


}
