/*
 * Declares the callbacks that SettingsPresenter drives: bike and heart-rate connection status, the
 * engine-capabilities dialog with its results or errors, the OEM brand preference and a
 * premium-pack refresh.
 */
package es.sytara.bisite.tallazo.ui.activities.settings;

import com.hannesdorfmann.mosby.mvp.MvpView;

import es.sytara.bisite.tallazo.models.enginesettings.EngineSettings;

public interface ISettingsView extends MvpView {

    void setIwocConnection(Integer status);

    void setHRConnection(Integer status);

    void hideCheckEngineCapabilitiesDialog();

    void showEngineSettingsByEngineCapabilities(EngineSettings engineSettings);

    void showErrorCheckingEngineCapabilities(Exception e);

    void showOemListPreference(String brand);

    void hideOemListPreference();

    void showErrorSettingBrand();

    void showErrorOemList();

    void refreshPremiumPack();
}
