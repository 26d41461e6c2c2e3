/*
 * Checks with the server whether one legal content of a brand has been accepted and turns the
 * response into a Boolean. The single map step compares the wrapper's code with the
 * LEGAL_CONTENT_ACCEPTED constant. The map payload is never read, and nothing is stored locally.
 */
package es.sytara.bisite.tallazo.interactors.legalcontent;

import es.sytara.bisite.tallazo.ebm_api.models.responses.JacksonResponse;
import es.sytara.bisite.tallazo.ebm_api.services.LegalContentService;
import es.sytara.bisite.tallazo.ebm_commons.executors.JobExecutor;
import es.sytara.bisite.tallazo.ebm_commons.executors.PostExecutionThread;
import es.sytara.bisite.tallazo.ebm_commons.executors.ThreadExecutor;
import es.sytara.bisite.tallazo.ebm_commons.executors.UIThread;
import es.sytara.bisite.tallazo.interactors.base.BaseInteract;
import es.sytara.bisite.tallazo.models.legalcontent.CheckLegalContentRequest;
import es.sytara.bisite.tallazo.network.EbmApiFactory;

import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public final class CheckLegalContentAcceptedInteract extends BaseInteract<Boolean, CheckLegalContentRequest> {
    /**
     * Response code that means accepted; every other code maps to false.
     */
    private static final Integer LEGAL_CONTENT_ACCEPTED = 9014;
    private final LegalContentService legalContentService;

    private CheckLegalContentAcceptedInteract(
            ThreadExecutor threadExecutor,
            PostExecutionThread postExecutionThread,
            LegalContentService legalContentService
    ) {
        super(threadExecutor, postExecutionThread);
        this.legalContentService = legalContentService;
    }

    @Override
    protected Observable<Boolean> buildUseCaseObservable(CheckLegalContentRequest checkLegalContentRequest) {
        // Brand prefix and content type both come from the request, and no locale is sent.
        return legalContentService.checkLegalContentAccepted(checkLegalContentRequest.getBrandPrefix(), checkLegalContentRequest.getContentType())
                .map(new Func1<JacksonResponse<Map<String, String>>, Boolean>() {
                    @Override
                    public Boolean call(JacksonResponse<Map<String, String>> mapJacksonResponse) {
                        // Integer.equals compares values, so a code of 9014 gives true and any
                        // other code gives false. A null response or a null code throws here and
                        // reaches the subscriber as an error.
                        return mapJacksonResponse.getCode().equals(LEGAL_CONTENT_ACCEPTED);
                    }
                });
    }

    /**
     * Creates a new interactor each call, wiring the executors and the shared API service.
     */
    public static CheckLegalContentAcceptedInteract getInstance() {
        ThreadExecutor threadExecutor = JobExecutor.getInstance();
        PostExecutionThread postExecutionThread = UIThread.getInstance();
        LegalContentService legalContentService = EbmApiFactory.getInstance().getLegalContentService();
        return new CheckLegalContentAcceptedInteract(threadExecutor, postExecutionThread, legalContentService);
    }
}
