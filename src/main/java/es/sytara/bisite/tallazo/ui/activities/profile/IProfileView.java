/*
 * Declares the callbacks a profile presenter uses to drive its screen: filling the form, reporting
 * load, update and photo-resize results, showing or hiding a loading dialog, connectivity changes,
 * logout and closing the app.
 */
package es.sytara.bisite.tallazo.ui.activities.profile;

import com.hannesdorfmann.mosby.mvp.MvpView;

import java.io.File;

public interface IProfileView extends MvpView {
    void onGetUserProfileFailed(String message);

    void onLogout(String message);

    void setUserInfo(String name, String last_name, String birth, Double heights, Double weights, Integer sexes, String photo);

    void onUpdateProfileSuccess();

    void onUpdateProfileError();

    void showLoadingDialog(String title, String content);

    void hideLoadingDialog();

    void onResizeImageSuccess(File photo);

    void disableChangePhoto();

    void onInternetConnection();

    void onNotInternetConnection();

    void onApplicationFinished(Boolean result);
}
