/*
 * Declares the callbacks a presenter drives while finding and connecting to an e-bike: one status
 * text per connection stage, a request to enable Bluetooth, a service restart and the outcomes of
 * the license-terms check.
 */
package es.sytara.bisite.tallazo.ui.activities.scanebikelottie;

import com.hannesdorfmann.mosby.mvp.MvpView;

/**
 * MVP view contract for the animated e-bike scan screen.
 *
 */

public interface IScanEbikeLottieView extends MvpView {

    void resetEBMService();

    void onLegalContentStatus(String brandPrefix, Boolean accepted);

    void checkLegalContent();

    void errorCheckingLicenseTerms();

    void onNoDetermineLicenseStatus();

    void requestUserActivateBluetooth();

    void showConnectingText();

    void showCompatibleBikeFound();

    void showFindingDevice();

    void showConnectionEstablishedText();

    void showConnectedSuccessfullyText();

    void showErrorText();

    void showLongTimeConnectingText();
}
