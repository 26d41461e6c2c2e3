/*
 * Callbacks a legal content fragment's presenter uses to report connectivity, a generic error,
 * acceptance of the content, and loading dialog visibility.
 */
package es.sytara.bisite.tallazo.ui.activities.legalcontent;

import com.hannesdorfmann.mosby.mvp.MvpView;

/**
 * Legal content fragment view.
 */
@SuppressWarnings("SameReturnValue")
public interface ILegalContentFragmentView extends MvpView {

    void onInternetConnection();

    void onNotInternetConnection();

    void onError();

    void onLegalContentAccepted();

    void showLoadingDialog(String loadingTitleDialog, String loadingContentDialog);

    void hideLoadingDialog();
}
