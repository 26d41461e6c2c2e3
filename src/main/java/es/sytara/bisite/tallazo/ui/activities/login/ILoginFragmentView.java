/*
 * Declares the callbacks a login presenter can make on its view: login and password-reset results
 * carrying numeric error codes, loading dialog control, connectivity changes, and access to the
 * Facebook login helper.
 */
package es.sytara.bisite.tallazo.ui.activities.login;

import com.hannesdorfmann.mosby.mvp.MvpView;

import es.sytara.bisite.tallazo.utils.facebook.IFacebookLoginHelper;

import java.util.ArrayList;

public interface ILoginFragmentView extends MvpView {
    void onLoginSuccess();
    void onLoginSuccess(ArrayList<Integer> legalContentNotAccepted);
    void onLoginFailed(Integer code);
    void onEmailSendingFailed(Integer code);
    void onEmailSendingSuccess();
    void showLoadingDialog(String title, String content);
    void hideLoadingDialog();
    void onError(String description);
    void onNotInternetConnection();
    void onInternetConnection();
    IFacebookLoginHelper getFacebookObservable();
}
