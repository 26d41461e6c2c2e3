/*
 * Presenter that shows a loading dialog, runs the accept interactor for the given content types
 * and routes the outcome back to the view. The inner subscriber reaches the presenter's getView
 * directly, and every view call is guarded so a detached view gets no callbacks.
 */
package es.sytara.bisite.tallazo.ui.activities.legalcontent;

import android.content.Context;

import com.tallazo.ebm_persistence.entity.LegalContent;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.interactors.legalcontent.AcceptLegalContentsInteract;
import es.sytara.bisite.tallazo.ui.BasePresenter;

import java.util.List;

import rx.Subscriber;

/**
 * Presenter for the Legal Content confirmation.
 */
public class LegalContentViewerPresenter extends BasePresenter<ILegalContentViewerView> {

    private final AcceptLegalContentsInteract acceptLegalContentsInteract;
    private final Context appContext;

    /**
     * Receives its dependencies through the constructor.
     * @param acceptLegalContentsInteract
     * @param appContext
     */
    public LegalContentViewerPresenter(AcceptLegalContentsInteract acceptLegalContentsInteract, Context appContext) {
        this.acceptLegalContentsInteract = acceptLegalContentsInteract;
        this.appContext = appContext;
    }

    @Override
    public void init() {

    }

    public void acceptLegalContents(List<Integer> legalContentTypes) {
        // The interactor runs even when no view is attached; only the dialog is skipped.
        if(this.isViewAttached() && this.getView() != null) {
            this.getView().showLoadingDialog(this.appContext.getString(R.string.reviewing_legal_content_title), this.appContext.getString(R.string.reviewing_legal_content_content));
        }
        // The interactor receives the fixed "GM" value together with the type list; the result
        // arrives on the subscriber.
        acceptLegalContentsInteract.execute(AcceptLegalContentsInteract.Params.create("GM", legalContentTypes), new AcceptLegalContentSubscriber());
    }

    /**
     * Non-static so its callbacks can check isViewAttached and call getView on the enclosing
     * presenter.
     */
    public class AcceptLegalContentSubscriber extends Subscriber<List<LegalContent>> {

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            if (isViewAttached() && getView() != null) {
                getView().hideLoadingDialog();
                // The view receives the exception's message text only, and that text becomes the
                // error dialog content.
                getView().onError(e.getMessage());
            }

        }

        @Override
        public void onNext(List<LegalContent> legalContents) {
            // Any emitted list, including an empty one, is treated as success.
            if (isViewAttached() && getView() != null) {
                getView().hideLoadingDialog();
                getView().onLegalContentAccepted();
            }
        }
    }
}
