/*
 * Presents the legal-content screen: on accept it shows a loading dialog, sends an
 * AcceptLegalContentRequest through AcceptLegalContentInteract and reports the outcome to the
 * view. Connectivity changes detected by CheckNetworkPresenter are passed straight to the view.
 * Every view call is guarded by an attachment check, so results arriving after the view detaches
 * are dropped.
 */
package es.sytara.bisite.tallazo.ui.activities.legalcontent;

import com.tallazo.ebm_persistence.entity.LegalContent;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.ebm_commons.utils.PreferencesManager;
import es.sytara.bisite.tallazo.interactors.legalcontent.AcceptLegalContentInteract;
import es.sytara.bisite.tallazo.managers.NetworkManager;
import es.sytara.bisite.tallazo.models.legalcontent.AcceptLegalContentRequest;
import es.sytara.bisite.tallazo.ui.CheckNetworkPresenter;

import rx.Subscriber;

import timber.log.Timber;

public class LegalContentPresenter extends CheckNetworkPresenter<ILegalContentFragmentView> {
  public final static String TAG = "LEGAL_CONTENT_FRAGMENT";

  private final PreferencesManager preferencesManager;
  private final AcceptLegalContentInteract acceptLegalContentInteract;

  public LegalContentPresenter(BaseApplication baseApplication,
      NetworkManager networkManager,
      AcceptLegalContentInteract acceptLegalContentInteract, PreferencesManager preferencesManager){
    super(networkManager, baseApplication);

    this.acceptLegalContentInteract = acceptLegalContentInteract;
    this.preferencesManager = preferencesManager;
  }

  @Override public void init() {
    super.init();
  }

  @Override protected void onInternetConnection() {
    if (isViewAttached()) {
      getView().onInternetConnection();
    }
  }

  @Override protected void onNotInternetConnection() {
    if (isViewAttached()) {
      getView().onNotInternetConnection();
    }
  }

  /**
   * contentId is the fragment's content type; the dialog text comes from application resources, so
   * it needs no view.
   */
  public void acceptLegalContent(final String brandPrefix, final Integer contentId) {
    if (isViewAttached() && getView() != null) {
      getView().showLoadingDialog(null, baseApplication.getString(R.string.legal_content_accepted_in_progress));
    }

    final AcceptLegalContentRequest acceptLegalContentRequest = new AcceptLegalContentRequest(brandPrefix, contentId);
    this.acceptLegalContentInteract.execute(acceptLegalContentRequest, new AcceptedTheLegalContentSubscriber());
  }

  /**
   * Outcome handling: a non-null LegalContent means success; a null item or an error both end in
   * onError, after the dialog is hidden.
   */
  class AcceptedTheLegalContentSubscriber extends Subscriber<LegalContent> {
    /**
     * Only logs; the view is already updated in onNext or onError.
     */
    @Override public void onCompleted() {
      Timber.d("Accept Legal Content Completed");
    }

    @Override public void onError(Throwable e) {
      Timber.e(e);

      if (isViewAttached() && getView() != null) {
        getView().hideLoadingDialog();
        getView().onError();
      }
    }

    @Override public void onNext(LegalContent legalContent) {
      if (isViewAttached() && getView() != null) {
        getView().hideLoadingDialog();

        if (legalContent != null) {
          getView().onLegalContentAccepted();
        } else {
          getView().onError();
        }
      }
    }
  }
}
