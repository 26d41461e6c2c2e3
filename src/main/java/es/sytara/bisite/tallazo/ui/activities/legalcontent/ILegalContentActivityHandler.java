/*
 * Activity operations for hosted fragments: show or hide a loading dialog, report an error with an
 * optional accept action, and close.
 */
package es.sytara.bisite.tallazo.ui.activities.legalcontent;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Define behaviours of Legal Content Activity.
 */
public interface ILegalContentActivityHandler {
    void showLoadingDialog(String loadingTitleDialog, String loadingContentDialog);

    void hideLoadingDialog();

    void onError(String message, MaterialDialog.SingleButtonCallback singleButtonCallback);

    void close();
}
