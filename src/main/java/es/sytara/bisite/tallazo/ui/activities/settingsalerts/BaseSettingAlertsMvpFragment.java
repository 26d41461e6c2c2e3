package es.sytara.bisite.tallazo.ui.activities.settingsalerts;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;

import es.sytara.bisite.tallazo.ui.activities.settings.BaseSettingMvpFragment;

/**
 * Base of the alert settings screen: the same MVP preference fragment as the settings screen.
 */
public abstract class BaseSettingAlertsMvpFragment<V extends MvpView, P extends MvpPresenter<V>>
        extends BaseSettingMvpFragment<V, P> {
}
