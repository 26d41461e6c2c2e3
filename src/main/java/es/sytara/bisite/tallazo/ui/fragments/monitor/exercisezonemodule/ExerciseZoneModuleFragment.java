/*
 * Shows four training-zone progress bars fed from a pulsometer model, colouring the current zone
 * and greying the others. The presenter is built over the model from PulsometerModel.getInstance,
 * subscribes to its event bus and calls setData or setNotAvailableState. setData also copies the
 * values into ExerciseZoneModuleViewState, so Mosby can reapply them through apply after
 * recreation. Because the fragment is retained, the presenter is re-initialised on both a fresh
 * and a restored view state, which re-subscribes and pushes the model's current zones.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.exercisezonemodule;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.hannesdorfmann.mosby.mvp.viewstate.ViewState;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.PulsometerModel;
import es.sytara.bisite.tallazo.ui.fragments.BaseViewStateFragment;

/**
 * Fragment showing the pulsometer training zones and highlighting the current one
 *
 */
public class ExerciseZoneModuleFragment extends BaseViewStateFragment<IExerciseZoneModuleView, ExerciseZoneModulePresenter> implements IExerciseZoneModuleView {

    /**
     * Filled by the generated view binding from the layout and set back to null on unbind.
     */
    @BindView(R.id.progressZone1)
    ProgressBar progressZone1;
    @BindView(R.id.progressZone2)
    ProgressBar progressZone2;
    @BindView(R.id.progressZone3)
    ProgressBar progressZone3;
    @BindView(R.id.progressZone4)
    ProgressBar progressZone4;

    public ExerciseZoneModuleFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Set retain instance true to avoid recreate on orientation change
        setRetainInstance(true);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_exercise_zone_module;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * The new state starts with all zones at 0 and the current zone at -1, which setData would
     * draw as the not-available bars.
     */
    @Override
    public ViewState createViewState()
    {
        // Use RestorableViewState(..) when data is not retained!!
        return new ExerciseZoneModuleViewState();
    }

    @Override
    public ExerciseZoneModulePresenter createPresenter()
    {
        // Each call builds a new presenter, but over the model that PulsometerModel.getInstance
        // returns for the application context.
        Context context = BaseApplication.getInstance().getApplicationContext();
        PulsometerModel pulsometerModel = PulsometerModel.getInstance(context);
        ExerciseZoneModulePresenter exerciseZoneModulePresenter = new ExerciseZoneModulePresenter(pulsometerModel);

        return exerciseZoneModulePresenter;
    }

    /**
     * initPresenter first re-subscribes to the model bus and then, if the view is attached, reads
     * the zones once so the bars are filled before any event arrives.
     */
    @Override
    public void onNewViewStateInstance()
    {
        // This is called if the ViewState is not restored
        // (is first instantiation of the view OR the ViewState could not be restored (e.g. due to memory restrictions)
        presenter.initPresenter();
    }

    @Override
    public void onViewStateInstanceRestored(boolean instanceStateRetained)
    {
        super.onViewStateInstanceRestored(instanceStateRetained);
        // Mosby passes getRetainInstance() here, true for this retained fragment also when the
        // state came from a bundle with a new presenter; initSubscription drops any earlier one.
        presenter.initPresenter();
    }

    /**
     * A reading of exactly 0 for all four zones counts as no data, and any other mix is drawn with
     * the current zone picking the one coloured bar; the values are stored in the view state in
     * both branches, so an all-zero reading is also what a restore reapplies.
     */
    @Override
    public void setData(float zone1, float zone2, float zone3, float zone4, int currentZone) {
        if(zone1 == 0 && zone2 == 0 && zone3 == 0 && zone4 == 0) {
            setNotAvailableState();
        } else {
            // The cast truncates toward zero: with zones 20, 35.7, 30 and 14.3 and currentZone 2,
            // the bars show 20, 35, 30 and 14, and only the second turns blue.
            progressZone1.setProgress((int)zone1);
            progressZone2.setProgress((int)zone2);
            progressZone3.setProgress((int)zone3);
            progressZone4.setProgress((int)zone4);

            switch (currentZone) {
                case 1:
                    setProgressBarColor(progressZone1, R.color.green_tallazo);
                    setProgressBarColor(progressZone2, R.color.light_grey_tallazo);
                    setProgressBarColor(progressZone3, R.color.light_grey_tallazo);
                    setProgressBarColor(progressZone4, R.color.light_grey_tallazo);
                    break;
                case 2:
                    setProgressBarColor(progressZone1, R.color.light_grey_tallazo);
                    setProgressBarColor(progressZone2, R.color.blue_tallazo);
                    setProgressBarColor(progressZone3, R.color.light_grey_tallazo);
                    setProgressBarColor(progressZone4, R.color.light_grey_tallazo);
                    break;
                case 3:
                    setProgressBarColor(progressZone1, R.color.light_grey_tallazo);
                    setProgressBarColor(progressZone2, R.color.light_grey_tallazo);
                    setProgressBarColor(progressZone3, R.color.orange_tallazo);
                    setProgressBarColor(progressZone4, R.color.light_grey_tallazo);
                    break;
                case 4:
                    setProgressBarColor(progressZone1, R.color.light_grey_tallazo);
                    setProgressBarColor(progressZone2, R.color.light_grey_tallazo);
                    setProgressBarColor(progressZone3, R.color.light_grey_tallazo);
                    setProgressBarColor(progressZone4, R.color.red_tallazo);
                    break;
                // Any currentZone outside 1 to 4, such as the view state's initial -1, leaves all
                // four bars grey.
                default:
                    setProgressBarColor(progressZone1, R.color.light_grey_tallazo);
                    setProgressBarColor(progressZone2, R.color.light_grey_tallazo);
                    setProgressBarColor(progressZone3, R.color.light_grey_tallazo);
                    setProgressBarColor(progressZone4, R.color.light_grey_tallazo);
                    break;
            }

        } // END if-else

        // This is the Model data
        ( (ExerciseZoneModuleViewState) viewState).setData(zone1, zone2, zone3, zone4, currentZone);
    }

    /**
     * Draws every bar half full in grey; it does not write the view state, so only setData records
     * what is shown.
     */
    @Override
    public void setNotAvailableState() {
        progressZone1.setProgress(50);
        progressZone2.setProgress(50);
        progressZone3.setProgress(50);
        progressZone4.setProgress(50);

        setProgressBarColor(progressZone1, R.color.light_grey_tallazo);
        setProgressBarColor(progressZone2, R.color.light_grey_tallazo);
        setProgressBarColor(progressZone3, R.color.light_grey_tallazo);
        setProgressBarColor(progressZone4, R.color.light_grey_tallazo);
    }

    /**
     * Turns the colour resource into a colour value through the fragment's context. Below Lollipop
     * it applies a SRC_IN colour filter to the progress drawable, which keeps the drawable's shape
     * and replaces its colour; from Lollipop on it sets a progress tint list instead.
     */
    private void setProgressBarColor(ProgressBar progressBar, int color) {
        int colorIntValue = ContextCompat.getColor(getContext(), color);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            progressBar.getProgressDrawable().setColorFilter(colorIntValue, PorterDuff.Mode.SRC_IN);
        } else {
            progressBar.setProgressTintList(ColorStateList.valueOf(colorIntValue));
        }
    }
}
