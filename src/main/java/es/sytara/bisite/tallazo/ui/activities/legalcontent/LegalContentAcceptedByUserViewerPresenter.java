/*
 * Loads the legal contents accepted by the active user through LoadLegalContentAcceptedInteract
 * and turns the result into view callbacks. init shows the loading dialog and starts the
 * interactor with the active user from PreferencesManager. The inner subscriber then reports a
 * list, an empty result or an error. Each callback first checks that a view is still attached, so
 * results that arrive after the view is gone are dropped.
 */
package es.sytara.bisite.tallazo.ui.activities.legalcontent;

import android.content.Context;

import com.tallazo.ebm_persistence.entity.LegalContent;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.ebm_commons.utils.PreferencesManager;
import es.sytara.bisite.tallazo.interactors.legalcontent.LoadLegalContentAcceptedInteract;
import es.sytara.bisite.tallazo.ui.BasePresenter;

import java.util.List;

import rx.Subscriber;

import timber.log.Timber;

/**
 * Legal content accepted by user viewer presenter.
 */
public class LegalContentAcceptedByUserViewerPresenter extends BasePresenter<ILegalContentAcceptedByUserView> {

    private final Context appContext;

    private final PreferencesManager preferencesManager;

    private final LoadLegalContentAcceptedInteract legalContentAcceptedInteract;

    public LegalContentAcceptedByUserViewerPresenter(LoadLegalContentAcceptedInteract legalContentAcceptedInteract, PreferencesManager preferencesManager,
                                                     Context appContext) {
        this.legalContentAcceptedInteract = legalContentAcceptedInteract;
        this.preferencesManager = preferencesManager;
        this.appContext = appContext;
    }

    @Override
    public void init() {
        if (isViewAttached() && getView() != null) {
            getView().showLoadingDialog(appContext.getString(R.string.reviewing_legal_content_title),
                    appContext.getString(R.string.reviewing_legal_content_content));
        }
        Timber.d("Legal Content Accepted -> %d", preferencesManager.getActiveUser());
        // The same active user value logged above is passed to the interactor, which delivers its
        // result to a new subscriber bound to this presenter.
        legalContentAcceptedInteract.execute(preferencesManager.getActiveUser(), new LoadLegalContentAcceptedSubscriber());
    }

    /**
     * Load legal content accepted subscriber.
     */
    class LoadLegalContentAcceptedSubscriber extends Subscriber<List<LegalContent>> {

        @Override
        public void onCompleted() {
            Timber.d("Load legal content accepted completed ...");
        }

        @Override
        public void onError(Throwable e) {
            Timber.e(e);
            if (isViewAttached() && getView() != null) {
                getView().onErrorLoadingLegalContent();
            }
        }

        @Override
        public void onNext(List<LegalContent> legalContents) {
            if (isViewAttached() && getView() != null) {
                getView().hideLoadingDialog();
                // A null or empty list counts as not found: for example, zero accepted contents
                // shows the not-found dialog instead of an empty pager.
                if (legalContents == null || legalContents.isEmpty()) {
                    getView().onLegalContentNotFound();
                } else {
                    getView().onLegalContentLoaded(legalContents);
                }
            }
        }
    }
}
