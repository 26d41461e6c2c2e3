/*
 * Callbacks for a legal content viewer: content accepted, an error with its message, and showing
 * or hiding a loading dialog.
 */
package es.sytara.bisite.tallazo.ui.activities.legalcontent;

import com.hannesdorfmann.mosby.mvp.MvpView;

/**
 * Legal content viewer view.
 */
@SuppressWarnings("SameReturnValue")
public interface ILegalContentViewerView extends MvpView {

    void onLegalContentAccepted();

    void onError(String message);

    void showLoadingDialog(String loadingTitleDialog, String loadingContentDialog);

    void hideLoadingDialog();
}
