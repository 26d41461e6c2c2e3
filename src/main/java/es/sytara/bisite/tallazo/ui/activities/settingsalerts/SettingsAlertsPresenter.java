package es.sytara.bisite.tallazo.ui.activities.settingsalerts;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import es.sytara.bisite.tallazo.ebm_commons.models.reactive.AlertModel;

/**
 * Presenter of the alert settings screen. The values live in the preferences; the presenter only
 * switches the water and food reminders through AlertModel, whose controller (re)starts or stops
 * their timers.
 */
public class SettingsAlertsPresenter extends MvpBasePresenter<ISettingsAlertsView> {

    private final AlertModel alertModel;

    public SettingsAlertsPresenter(AlertModel alertModel) {
        this.alertModel = alertModel;
    }

    /**
     * Nothing to load: the fragment reads every value from PreferencesManager.
     */
    public void initPresenter() {
    }

    public void setWaterAlarm() {
        alertModel.setWaterAlert();
    }

    public void cancelWaterAlarm() {
        alertModel.cancelWaterAlert();
    }

    public void setFoodAlarm() {
        alertModel.setFoodAlert();
    }

    public void cancelFoodAlarm() {
        alertModel.cancelFoodAlert();
    }
}
