/*
 * Shows the last stored ride status: address, battery ring, last connection date, OK/error icon,
 * distance, connection duration and start/end times, and battery used. The presenter pushes all
 * values at once through setLastPositionData, which fills every widget and stores the status for
 * later clicks on the status text. Tapping that text opens a dialog with the detection method for
 * the current error. When no last position exists, a dialog offers to move to the speed monitor
 * instead. Views bound by annotation must be bound before any of these setters run.
 */
package es.sytara.bisite.tallazo.ui.activities.lastposition;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.hannesdorfmann.mosby.mvp.viewstate.ViewState;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.GPSDataModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.LastPositionModel;
import es.sytara.bisite.tallazo.ebm_commons.utils.UnitLocale;
import es.sytara.bisite.tallazo.ebm_commons.utils.controls.CircleProgressBar;
import es.sytara.bisite.tallazo.ebm_protocol.TallazoProtocol;
import es.sytara.bisite.tallazo.ui.IntentStarter;
import es.sytara.bisite.tallazo.ui.fragments.BaseViewStateFragment;
import es.sytara.bisite.tallazo.utils.dialogs.FragmentDialogWrapper;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

public class StatusFragment extends BaseViewStateFragment<IStatusView,StatusPresenter> implements IStatusView {

    @BindView(R.id.address) protected TextView address;
    @BindView(R.id.custom_progressBarBattery) protected CircleProgressBar progressBar;
    @BindView(R.id.txtBatteryValue) protected TextView batteryValue;
    @BindView(R.id.date) protected TextView date;
    @BindView(R.id.statusIcon) protected ImageView statusIcon;
    @BindView(R.id.statusText) protected TextView statusText;
    @BindView(R.id.distance) protected TextView distance;
    @BindView(R.id.connectionTime) protected TextView connectionTime;
    @BindView(R.id.connectionStarts) protected TextView connectionStarts;
    @BindView(R.id.connectionEnds) protected TextView connectionEnds;
    @BindView(R.id.batteryConsumed) protected TextView batteryConsumed;

    // BUSINESS LOGIC
    TallazoProtocol.EBMStatus ebmStatus;

    /**
     * Dialogs
     */
    FragmentDialogWrapper basicDialog;

    /**
     * Intent starter
     */
    private IntentStarter intentStarter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_last_status;
    }

    @Override
    public ViewState createViewState() {
        return new StatusViewState();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Mosby calls this when the view state is new rather than restored, so the presenter
     * subscribes and pushes its first data only from here.
     */
    @Override
    public void onNewViewStateInstance() {
        presenter.init();
    }

    @Override
    public StatusPresenter createPresenter() {
        // Both models are shared singletons, so this screen sees whatever another screen last
        // stored in them.
        LastPositionModel lastPositionModel = LastPositionModel.getInstance();
        GPSDataModel gpsDataModel = GPSDataModel.getInstance(BaseApplication.getInstance().getApplicationContext());

        return new StatusPresenter(lastPositionModel,gpsDataModel);
    }

    @Override
    protected void injectDependencies() {
        intentStarter = IntentStarter.getInstance();
    }

    @Override
    public void showNoLastPositionDialog() {
        // Uses getView(), so this must run after the fragment's view exists.
        final MaterialDialog materialDialog = new MaterialDialog.Builder(getView().getContext())
                .typeface("ChampagneLimousinesBold.ttf","ChampagneLimousines.ttf")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Accepting does not just close the dialog: it starts the speed monitor
                        // screen for the host activity.
                        intentStarter.showMonitorSpeed(getActivity());
                    }
                })
                .positiveText(getString(R.string.dialog_accept))
                .title(R.string.last_position_no_available_title)
                .content(getString(R.string.last_position_no_available))
                .widgetColor(ContextCompat.getColor(getView().getContext(), R.color.blue_tallazo))
                .build();

        basicDialog = FragmentDialogWrapper.newInstance(materialDialog);
        basicDialog.setMaterialDialog(materialDialog);
        // The tag lets this dialog fragment be found again in the activity's fragment manager.
        basicDialog.show(getActivity().getFragmentManager(),"LastPositionNotFound");
    }

    /**
     * Every argument may be null; each null field is shown as the n/a string, except that a null
     * battery value leaves the ring and a null start or end date leave connectionTime unchanged.
     */
    @Override
    public void setLastPositionData(String address, Date dateConnectionStart, Date dateConnectionEnds, TallazoProtocol.EBMStatus ebmStatus, Integer distance, Float batteryPercentageConsumed, Float batteryOnLastConnection) {
        this.ebmStatus = ebmStatus;

        if (address != null) {
            this.address.setText(address);
        }
        else {
            this.address.setText(getString(R.string.n_a));
        }

        // Selecting the text view lets a marquee-style ellipsis scroll a long address when the
        // layout asks for it.
        this.address.setSelected(true);

        if (batteryOnLastConnection != null) {
            setBatteryInfo(batteryOnLastConnection,true);
        }

        if (dateConnectionEnds != null) {
            // Date and time are formatted separately in short style with the resource locale and
            // joined by a space.
            DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT, getResources().getConfiguration().locale);
            DateFormat dftime = DateFormat.getTimeInstance(DateFormat.SHORT,  getResources().getConfiguration().locale);
            String formattedDate = df.format(dateConnectionEnds);
            String formattedTime = dftime.format(dateConnectionEnds);
            date.setText(formattedDate + " " + formattedTime);
        }
        else {
            date.setText(getString(R.string.n_a));
        }

        if (ebmStatus != null) {
            // Category number 0 marks a healthy status; any other category shows the fail icon and
            // makes the status text open the detection dialog.
            if (TallazoProtocol.EBMError.getEBMErrorFromEBMStatus(ebmStatus).getCategoryErrorNumber() == 0) {
                statusText.setText(": " + getString(R.string.ebm_status_ok));
                statusIcon.setImageResource(R.drawable.ebike_ok);
            }
            else {
                statusText.setText(": " + getString(R.string.ebm_status_error));
                statusIcon.setImageResource(R.drawable.ebike_fail);
            }
        }
        else {
            statusText.setText(": " + getString(R.string.n_a));
            // With no status known the OK icon is still shown, next to the n/a text.
            statusIcon.setImageResource(R.drawable.ebike_ok);
        }

        if (distance != null) {
            Locale locale = getView().getContext().getResources().getConfiguration().locale;

            UnitLocale currentLocaleUnit = UnitLocale.getFromPreferences();
            String unit = getString(R.string.unit_km);
            // Distance arrives in metres and is turned into kilometres, for example 2500 m gives
            // 2.5.
            Float dis = (float)distance / 1000;

            if (currentLocaleUnit.equals(UnitLocale.Imperial)) {
                dis = UnitLocale.kmsToMiles(dis);
                unit = getString(R.string.unit_miles);
            }
            

            // The pattern pads to at least four characters with zeros and one decimal, so 2.5 km
            // prints as "02.5 km" and 12.34 as "12.3 km".
            String distanceTxt = String.format(locale,"%04.1f", dis) + " " + unit;
            this.distance.setText(distanceTxt);
        }
        else {
            this.distance.setText(getString(R.string.n_a));
        }

        if ((dateConnectionStart != null) && (dateConnectionEnds != null)) {
            // Duration needs both dates; for example a gap of 3725000 ms gives 3725 s, printed as
            // 01:02:05.
            Long totalMilliseconds = dateConnectionEnds.getTime() - dateConnectionStart.getTime();

            long elapsedTime = totalMilliseconds / 1000;

            // Hours are not wrapped at 24, so a 90000 s connection shows as 25:00:00.
            long hours = elapsedTime / 3600;
            long minutes = (elapsedTime / 60) % 60;
            long seconds = elapsedTime % 60;

            String text = String.format(UnitLocale.getCurrentLocale(getContext()), "%02d:%02d:%02d", hours, minutes, seconds);
            connectionTime.setText(text);
        }

        if (dateConnectionStart != null) {
            // Medium time style includes seconds, unlike the short style used for the date line
            // above.
            DateFormat dftime = DateFormat.getTimeInstance(DateFormat.MEDIUM,  getResources().getConfiguration().locale);
            String formattedTime = dftime.format(dateConnectionStart);
            connectionStarts.setText(formattedTime);
        }
        else {
            connectionStarts.setText(getString(R.string.n_a));
        }

        if (dateConnectionEnds != null) {
            DateFormat dftime = DateFormat.getTimeInstance(DateFormat.MEDIUM,  getResources().getConfiguration().locale);
            String formattedTime = dftime.format(dateConnectionEnds);
            connectionEnds.setText(formattedTime);
        }
        else {
            connectionEnds.setText(getString(R.string.n_a));
        }

        if (batteryPercentageConsumed != null) {
            // One decimal in the current locale, then a space and the percent unit, for example
            // 12.34 gives "12.3 %" with an English locale.
            String batteryPercentageConsumedText = String.format(UnitLocale.getCurrentLocale(getContext()),"%.1f", batteryPercentageConsumed);
            String txt = batteryPercentageConsumedText + getString(R.string.space_1) + getString(R.string.unit_percentage);
            batteryConsumed.setText(txt);
        }
        else {
            batteryConsumed.setText(getString(R.string.n_a));
        }





    }

    /**
     * Colours the ring by band: up to 25 red, up to 49 orange, up to 74 blue, otherwise green;
     * because the value is a float, 49.5 falls in the blue band.
     */
    public void setBatteryInfo(Float batteryPercentage,Boolean animation) {
        if (batteryPercentage <= 25){
            progressBar.setColor(ContextCompat.getColor(getContext(), R.color.red_tallazo));
        }
        else if (batteryPercentage <= 49){
            progressBar.setColor(ContextCompat.getColor(getContext(), R.color.orange_tallazo));
        }
        else if (batteryPercentage <=74){
            progressBar.setColor(ContextCompat.getColor(getContext(), R.color.blue_tallazo));
        }
        else {
            progressBar.setColor(ContextCompat.getColor(getContext(), R.color.green_tallazo));
        }

        // Only values from 0 to 100 are drawn; the label shows the truncated integer, so 87.9
        // shows as 87, and anything outside the range shows the no-value text with an empty ring.
        if (batteryPercentage != null && batteryPercentage <=100 && batteryPercentage >=0) {
            this.batteryValue.setText(String.valueOf(batteryPercentage.intValue()));
            // Animation is chosen by the caller; setLastPositionData always passes true.
            if (animation) {
                progressBar.setProgressWithAnimation(batteryPercentage);
            }
            else {
                progressBar.setProgress(batteryPercentage);
            }



        }
        else {
            this.batteryValue.setText(getString(R.string.no_value_simple));
            progressBar.setProgress(0);
        }
    }

    /**
     * Muestra un diálogo con el método de detección del error actual
     */
    @OnClick(R.id.statusText)
    public void onClickErrorDescription(){
        // Nothing happens for an unknown or healthy status, so tapping the text while it shows OK
        // or n/a does nothing.
        if (ebmStatus != null) {
            if (TallazoProtocol.EBMError.getEBMErrorFromEBMStatus(ebmStatus).getCategoryErrorNumber() != 0) {

                // The numeric status value is used directly as the index into the detection-method
                // string array.
                int status = ebmStatus.getValue();
                getResources().getStringArray(R.array.ebm_error_action);
                getResources().getStringArray(R.array.ebm_error_comments);
                String[] detection = getResources().getStringArray(R.array.ebm_error_detection_method);

                // The length check keeps the index inside the array, and the UNKNOW value is
                // excluded even when it would be in range.
                if (detection.length > status && status != TallazoProtocol.EBMStatus.UNKNOW.getValue()) {
                    MaterialDialog.Builder builder = new MaterialDialog.Builder(getView().getContext())
                            .typeface("ChampagneLimousinesBold.ttf", "ChampagneLimousines.ttf")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                }
                            })
                            .positiveText(getString(R.string.dialog_accept))
                            .title(R.string.ebm_error_detection_title)
                            .content(detection[status])
                            .widgetColor(ContextCompat.getColor(getView().getContext(), R.color.blue_tallazo));
                    builder.build().show();
                }
            }
        }
    }
}
