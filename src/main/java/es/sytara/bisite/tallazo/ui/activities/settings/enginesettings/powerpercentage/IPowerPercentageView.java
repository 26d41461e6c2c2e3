/*
 * Mosby MVP view contract for the power percentage screen: init receives the stored percentage,
 * and the other methods report saving progress and its result.
 */
package es.sytara.bisite.tallazo.ui.activities.settings.enginesettings.powerpercentage;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface IPowerPercentageView extends MvpView {
    void init(int iPercentage);

    void showErrorSettingEngineSettings();

    void showSuccessMessage();

    void showError(int message, boolean bExitActivity);

    void showSavingDialog();

    void hideSavingDialog();
}
