/*
 * Mosby MVP view contract for the alert settings screen, with no methods of its own.
 */
package es.sytara.bisite.tallazo.ui.activities.settingsalerts;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface ISettingsAlertsView extends MvpView {
}
