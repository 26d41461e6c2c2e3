/*
 * Callbacks through which the accepted-content presenter drives its view: a loading dialog around
 * the load, then either the loaded list, an empty result or a load error.
 */
package es.sytara.bisite.tallazo.ui.activities.legalcontent;

import com.tallazo.ebm_persistence.entity.LegalContent;
import com.hannesdorfmann.mosby.mvp.MvpView;

import java.util.List;

/**
 * Legal content accepted by user view.
 */
@SuppressWarnings("SameReturnValue")
interface ILegalContentAcceptedByUserView extends MvpView {

    void onErrorLoadingLegalContent();

    void onLegalContentLoaded(List<LegalContent> legalContents);

    void onLegalContentNotFound();

    void showLoadingDialog(String loadingTitleDialog, String loadingContentDialog);

    void hideLoadingDialog();
}
