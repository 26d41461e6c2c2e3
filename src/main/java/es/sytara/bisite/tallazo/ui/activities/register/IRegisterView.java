/*
 * Callbacks the registration presenter uses to drive the screen: outcome, error code, progress
 * dialog and connectivity changes.
 */
package es.sytara.bisite.tallazo.ui.activities.register;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface IRegisterView extends MvpView {

    void onRegisterSuccess(String message);

    void onRegisterFail(Integer code);

    void showLoadingDialog(String title, String content);

    void hideLoadingDialog();

    void onNotInternetConnection();

    void onInternetConnection();
}
