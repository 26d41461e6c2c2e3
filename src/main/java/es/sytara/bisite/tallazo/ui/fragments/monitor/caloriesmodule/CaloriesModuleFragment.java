/*
 * Shows consumed calories as a whole number. The presenter reads a CaloriesModel singleton and
 * calls setCalories or setNotAvailableState. Each call also records the value in the Mosby view
 * state, so it can be shown again after the fragment is recreated. The fragment is retained, so
 * the presenter and its subscription outlive configuration changes.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.caloriesmodule;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.hannesdorfmann.mosby.mvp.viewstate.ViewState;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.CaloriesModel;
import es.sytara.bisite.tallazo.ui.fragments.BaseViewStateFragment;

import icepick.State;

public class CaloriesModuleFragment extends BaseViewStateFragment<ICaloriesModuleView, CaloriesModulePresenter> implements ICaloriesModuleView {


    @BindView(R.id.calories_value)
    TextView textViewCal;

    /**
     * Last value passed to setCalories, marked for Icepick bundle saving.
     */
    @State
    Float calories;


    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_calories_module;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = super.onCreateView(inflater,container,savedInstanceState);

        return v;
    }

    @Override
    public CaloriesModulePresenter createPresenter() {
        // The model comes from the application context, so the presenter never holds the hosting
        // Activity.
        Context appContext = BaseApplication.getInstance().getApplicationContext();
        CaloriesModel caloriesModel = CaloriesModel.getInstance(appContext);

        return new CaloriesModulePresenter(caloriesModel);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining keeps the presenter, so its detachView receives true and keeps the model
        // subscription.
        setRetainInstance(true);
    }

    @Override
    public ViewState createViewState() {
        return new CaloriesModuleViewState();
    }

    @Override
    public void onNewViewStateInstance() {
        // First creation with nothing to replay: the presenter subscribes and pushes the current
        // total.
        presenter.initPresenter();
    }

    @Override
    public void onViewStateInstanceRestored(boolean instanceStateRetained) {
        // Mosby passes getRetainInstance() here, true for this retained fragment also when the
        // state came from a bundle with a new presenter; initSubscription drops any earlier one.
        presenter.initPresenter();
    }

    @Override
    public void setCalories(Float calories) {
        this.calories = calories;
        // intValue truncates toward zero, so 123.9 shows as "123"; the presenter calls this only
        // with a non-null value.
        textViewCal.setText(String.valueOf(calories.intValue()));

        CaloriesModuleViewState vs = (CaloriesModuleViewState)viewState;
        vs.setData(calories);
    }

    @Override
    public void setNotAvailableState() {
        // Not-available shows "0" and stores 0f in the view state, so a later restore redraws "0"
        // instead of skipping.
        Float calories = 0f;
        textViewCal.setText(String.valueOf(calories.intValue()));

        CaloriesModuleViewState vs = (CaloriesModuleViewState)viewState;
        vs.setData(calories);
    }


}
