/*
 * Mosby MVP view contract for an engine map screen: it charts a list of map data points, asks for
 * data to be loaded and reports the outcome of a save through messages and dialogs.
 */
package es.sytara.bisite.tallazo.ui.activities.settings.enginesettings.enginemaps.enginemapfragment;

import com.hannesdorfmann.mosby.mvp.MvpView;

import es.sytara.bisite.tallazo.ebm_protocol.models.MapDataPoint;

import java.util.List;

public interface IGenericEngineMapsView extends MvpView {
    void showErrorSettingEngineSettings();

    void showSuccessMessage();

    void loadChart(List<MapDataPoint> lstDataPoints, int iNumberMap, boolean bEditable, boolean bProfileUpdate);

    void hideCurrentDialog();

    void loadData();

    void showError(int message, boolean bExitActivity);

    void showSavingDialog();

    void hideSavingDialog();

}
