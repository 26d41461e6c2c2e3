/*
 * Shows a seek bar for the engine power percentage and writes each accepted value straight into
 * the first configuration map message of the shared EngineSettingsModel singleton. The presenter
 * feeds the stored value in through init. The save menu item hands the whole settings object back
 * to the presenter, which then drives the saving dialog and the result toasts. injectDependencies
 * must set engineSettingsModel before the options menu is built or the bar moves, since both read
 * it without a null check.
 */
package es.sytara.bisite.tallazo.ui.activities.settings.enginesettings.powerpercentage;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.hannesdorfmann.mosby.mvp.viewstate.ViewState;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.ebm_commons.utils.controls.CircleProgressBar;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.ConfigurationMapsMessage;
import es.sytara.bisite.tallazo.interactors.enginesettings.SaveEngineDataInteract;
import es.sytara.bisite.tallazo.models.enginesettings.EngineSettingsModel;
import es.sytara.bisite.tallazo.ui.fragments.BaseViewStateFragment;
import es.sytara.bisite.tallazo.utils.dialogs.FragmentDialogWrapper;

public class PowerPercentageFragment extends BaseViewStateFragment<IPowerPercentageView, PowerPercentagePresenter> implements IPowerPercentageView {

    @BindView(R.id.seekbarPower)
    SeekBar seekBar;

    @BindView(R.id.txtPowerValue)
    TextView txtPowerValue;

    @BindView(R.id.custom_progressBarPower)
    CircleProgressBar circleProgressBarPower;

    /**
     * Holds whichever dialog was shown last, error or saving, and a later show replaces the
     * reference without dismissing the earlier dialog.
     */
    FragmentDialogWrapper basicDialog;

    /**
     * The same singleton the presenter receives in createPresenter, so the values the seek bar
     * writes here are the ones the presenter later sends.
     */
    private EngineSettingsModel engineSettingsModel;

    PowerPercentageViewState powerPercentageViewState;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without setHasOptionsMenu, onCreateOptionsMenu is never called and the save item would
        // not appear; retaining the instance keeps this fragment object across configuration
        // changes.
        setHasOptionsMenu(true);
        setRetainInstance(true);
        // The cast holds because createViewState returns a PowerPercentageViewState; any other
        // type there would throw ClassCastException.
        powerPercentageViewState = (PowerPercentageViewState) viewState;

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_power_percentage, menu);

        // Only the first map message decides whether the save item is visible, and an empty
        // message list makes get(0) throw.
        if (!engineSettingsModel.getEngineSettings().getConfigurationMapsMessages().get(0).isEditable()) {
            menu.findItem(R.id.save).setVisible(false);
        } else {
            menu.findItem(R.id.save).setVisible(true);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            getActivity().onBackPressed();
        } else if (item.getItemId() == R.id.save) {
            // The settings already carry the latest seek bar value, because the listener writes
            // into the model while the bar moves.
            presenter.sendCurrentDataToIwoc(engineSettingsModel.getEngineSettings());
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_power_percentage;
    }

    @Override
    public void onNewViewStateInstance() {
        // The presenter answers by calling init with the percentage stored in the model.
        presenter.init();
    }

    @Override
    public ViewState createViewState() {
        return new PowerPercentageViewState();
    }

    @Override
    public PowerPercentagePresenter createPresenter() {
        final SaveEngineDataInteract saveEngineDataInteract =SaveEngineDataInteract.getInstance();
        final EngineSettingsModel engineSettingsModel = EngineSettingsModel.getInstance();

        return new PowerPercentagePresenter(saveEngineDataInteract, engineSettingsModel);
    }

    @Override
    protected void injectDependencies() {
        this.engineSettingsModel = EngineSettingsModel.getInstance();
    }

    @Override
    public void init(int iPercentage) {
        // Power below 20% is not stored; the bar snaps back to 20 on release
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
            @Override
            public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
                seekBar.setActivated(true);

                // From 20 upward, the circle, the label and the model all follow the bar. Below 20
                // only the label follows, the circle stays at 20 and the model is not written, so
                // a drag from 40 to 15 shows 15% while the model keeps the last value of 20 or
                // more the bar passed through.
                if(progressValue >= 20) {
                    circleProgressBarPower.setProgress(progressValue);
                    txtPowerValue.setText(String.valueOf(progressValue) + "%");

                    engineSettingsModel.getEngineSettings().getConfigurationMapsMessages().get(0).setPercentagePowerIfNoAvailableMapDataPoints(progressValue);
                } else {
                    circleProgressBarPower.setProgress(20.0F);
                    txtPowerValue.setText(String.valueOf(progressValue) + "%");
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Setting 20 fires onProgressChanged again when the progress actually changes, and
                // that call writes 20 into the model; at exactly 20 nothing changes.
                if(seekBar.getProgress() <= 20) {
                    seekBar.setProgress(20);
                }
            }
        });
        // The listener is installed first so that this initial value also goes through it; SeekBar
        // fires onProgressChanged only when the value differs from the current progress.
        seekBar.setProgress(iPercentage);
    }

    @Override
    public void showErrorSettingEngineSettings() {
        // Uses the fragment view's context, so the view must still exist when the presenter
        // reports the result.
        Toast.makeText(getView().getContext(), getString(R.string.settings_engine_maps_saved_error), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showSuccessMessage() {
        Toast.makeText(getView().getContext(), getString(R.string.settings_engine_maps_saved_success), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showError(int message, boolean bExitActivity) {
        MaterialDialog materialDialog = new MaterialDialog.Builder(getActivity())
                .typeface("ChampagneLimousinesBold.ttf", "ChampagneLimousines.ttf")
                .onPositive(
                        new MaterialDialog.SingleButtonCallback() {

                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // Only when bExitActivity is true does accepting close the owning
                                // activity.
                                if (bExitActivity) {
                                    dialog.getOwnerActivity().finish();
                                }

                            }
                        })
                .positiveText(getString(R.string.dialog_accept))
                .title(R.string.dialog_attention)
                .content(message)
                .widgetColor(ContextCompat.getColor(getActivity(), R.color.blue_tallazo))
                .build();

        basicDialog = FragmentDialogWrapper.newInstance(materialDialog);

        basicDialog.setMaterialDialog(materialDialog);
        // Not cancelable, so the dialog stays until the accept button is pressed.
        basicDialog.setCancelable(false);
        basicDialog.show(getActivity().getFragmentManager(), "ErrorMessage");
    }

    @Override
    public void showSavingDialog() {
        MaterialDialog materialDialog = new MaterialDialog.Builder(getActivity())
                .typeface("ChampagneLimousinesBold.ttf", "ChampagneLimousines.ttf")
                .progress(true,0)
                .title(R.string.engine_settings_maps_upload_title)
                .content(R.string.engine_settings_maps_updating)
                .widgetColor(ContextCompat.getColor(getActivity(), R.color.blue_tallazo))
                .build();

        basicDialog = FragmentDialogWrapper.newInstance(materialDialog);

        basicDialog.setMaterialDialog(materialDialog);
        // Cancelable, so the user can close it early; this closes only the dialog, and the
        // presenter's callbacks still call hideSavingDialog later.
        basicDialog.setCancelable(true);
        basicDialog.show(getActivity().getFragmentManager(), "savingDialogEngineMaps");
    }

    @Override
    public void hideSavingDialog() {
        // The null check covers a hide before any dialog was shown; it dismisses whatever
        // basicDialog holds, which is an error dialog if showError ran last.
        if(basicDialog != null)
            basicDialog.dismiss();
    }
}
