/*
 * Contract that a Mosby presenter can call to drive the assist-level maps view. It lets the
 * presenter start data loading, draw the chart from configuration map messages and the current
 * assist level, and show or hide saving, error and success feedback.
 */
package es.sytara.bisite.tallazo.ui.activities.settings.enginesettings.assistlevelmap;

import com.hannesdorfmann.mosby.mvp.MvpView;

import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.ConfigurationMapsMessage;

import java.util.List;

public interface IAssistLevelMapsView extends MvpView {

    void loadData();

    void showError(int error, boolean exitActivity);

    void showSuccessMessage();

    void showErrorSettingEngineSettings();

    void loadChart(List<ConfigurationMapsMessage> configurationMapsMessages, int currentAssistLevel, boolean shouldReloadTheChart, boolean shouldHideLoadingDialog);

    void showSavingDialog();

    void hideSavingDialog();

    void hideCurrentDialog();
}
