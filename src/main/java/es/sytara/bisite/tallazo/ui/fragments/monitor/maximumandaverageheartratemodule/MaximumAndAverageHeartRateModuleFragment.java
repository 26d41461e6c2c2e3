/*
 * Shows the maximum and average heart rate beside an icon that switches to an alert image. The
 * presenter is built around PulsometerModel and is started from both view-state callbacks, so it
 * subscribes whether the state is new or restored. setData writes the texts and the icon, records
 * the values in the @State fields and copies them into the view state. setPulseHeartRateAlert
 * changes only the icon and the alertHeartRate flag that setData reads later.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.maximumandaverageheartratemodule;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.hannesdorfmann.mosby.mvp.viewstate.ViewState;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.PulsometerModel;
import es.sytara.bisite.tallazo.ui.fragments.BaseViewStateFragment;

import icepick.State;

public class MaximumAndAverageHeartRateModuleFragment extends BaseViewStateFragment<IMaximumAndAverageHeartRateModuleView, MaximumAndAverageHeartRateModulePresenter> implements IMaximumAndAverageHeartRateModuleView{

    @BindView(R.id.maximum_heart_rate)
    TextView maximumHeartRateText;

    @BindView(R.id.maximum_heart_rate_img)
    ImageView maximumHeartRateImgView;

    @BindView(R.id.average_heart_rate)
    TextView averageHeartRateText;

    /**
     * These fields are written to the instance Bundle on save and read back on restore.
     */
    @State Integer maximumHeartRate;
    @State Float averageHeartRate;
    @State int maximumHeartRateImg;
    @State boolean alertHeartRate;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this fragment instance across configuration changes, so its fields and its
        // presenter survive a rotation.
        setRetainInstance(true);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_maximum_and_average_heart_rate_module;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public ViewState createViewState() {
        return new MaximumAndAverageHeartRateModuleViewState();
    }

    @Override
    public MaximumAndAverageHeartRateModulePresenter createPresenter() {

        // The model is obtained with the application context rather than this fragment's context,
        // so it holds no reference to the activity.
        Context appContext = BaseApplication.getInstance().getApplicationContext();
        PulsometerModel pulsometerModel = PulsometerModel.getInstance(appContext);

        return new MaximumAndAverageHeartRateModulePresenter(pulsometerModel);
    }

    @Override
    public void onNewViewStateInstance() {
        // A fresh view state means there is no earlier data. initPresenter subscribes and pushes
        // either the current values or the not-available state.
        presenter.initPresenter();
    }

    @Override
    public void onViewStateInstanceRestored(boolean instanceStateRetained) {
        super.onViewStateInstanceRestored(instanceStateRetained);
        // Mosby passes getRetainInstance() here, true for this retained fragment also when the
        // state came from a bundle with a new presenter; initSubscription drops any earlier one.
        presenter.initPresenter();
    }

    @Override
    public void setData(Integer maximumHeartRate, Float averageHeartRate) {
        this.maximumHeartRate = maximumHeartRate;
        this.averageHeartRate = averageHeartRate;

        // %03d zero-pads to three digits, so 85 becomes 085. %03.1f keeps one decimal, so 72.46
        // becomes 72.5; every value already has at least three characters, so no zero is ever
        // added.
        maximumHeartRateText.setText(String.format("%03d",maximumHeartRate));
        averageHeartRateText.setText(String.format("%03.1f",averageHeartRate));
        // The icon follows the last flag set by setPulseHeartRateAlert, so a redraw keeps an
        // active alert.
        if (!this.alertHeartRate){
            maximumHeartRateImgView.setImageResource(R.drawable.current_heart_rate);
        }else{
            maximumHeartRateImgView.setImageResource(R.drawable.current_heart_rate_alert);
        }

        // viewState is the object returned by createViewState, so the cast holds. Storing the
        // values there lets Mosby reapply them after a view rebuild.
        MaximumAndAverageHeartRateModuleViewState vs = (MaximumAndAverageHeartRateModuleViewState)viewState;

        vs.setData(maximumHeartRate, averageHeartRate, this.alertHeartRate);
    }


    @Override
    public void setNotAvailableState() {
        // Only the texts are reset; the icon and the stored values keep their last state.
        maximumHeartRateText.setText(getString(R.string.no_value));
        averageHeartRateText.setText(getString(R.string.no_value));
    }

    @Override
    public void setPulseHeartRateAlert(Boolean active) {
        // Both branches store the flag for later setData calls and fade the new icon in over 500
        // ms.
        if (active){
            this.alertHeartRate = true;
            maximumHeartRateImgView.setImageResource(R.drawable.current_heart_rate_alert);
            YoYo.with(Techniques.FadeIn)
                    .duration(500)
                    .playOn(maximumHeartRateImgView);
        }else{
            this.alertHeartRate = false;
            maximumHeartRateImgView.setImageResource(R.drawable.current_heart_rate);
            YoYo.with(Techniques.FadeIn)
                    .duration(500)
                    .playOn(maximumHeartRateImgView);
        }

    }
}
