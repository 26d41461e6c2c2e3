/*
 * Asks the server which legal contents of a brand are not yet accepted and keeps only terms of
 * service and privacy policy. The single map step walks the response data and copies each matching
 * content type into a new ArrayList in response order. A null response or null data yields an
 * empty list. getInstance wires only the executors and the API service, so no local storage is
 * read or written.
 */
package es.sytara.bisite.tallazo.interactors.legalcontent;

import es.sytara.bisite.tallazo.ebm_api.models.responses.BrandLegalContentNotAccepted;
import es.sytara.bisite.tallazo.ebm_api.models.responses.JacksonResponse;
import es.sytara.bisite.tallazo.ebm_api.services.LegalContentService;
import es.sytara.bisite.tallazo.ebm_commons.executors.JobExecutor;
import es.sytara.bisite.tallazo.ebm_commons.executors.PostExecutionThread;
import es.sytara.bisite.tallazo.ebm_commons.executors.ThreadExecutor;
import es.sytara.bisite.tallazo.ebm_commons.executors.UIThread;
import es.sytara.bisite.tallazo.interactors.base.BaseInteract;
import es.sytara.bisite.tallazo.network.EbmApiFactory;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public final class CheckBrandLegalContentNotAcceptedInteract extends BaseInteract<ArrayList<Integer>, CheckBrandLegalContentNotAcceptedInteract.Params> {
    /**
     * Both constants are boxed Integers and are compared with equals, not ==, because
     * getContentType also returns an Integer object.
     */
    private static final Integer TERMS_OF_SERVICE_CONTENT_TYPE = 1;
    private static final Integer PRIVACY_POLICY_CONTENT_TYPE = 2;
    private final LegalContentService legalContentService;

    private CheckBrandLegalContentNotAcceptedInteract(
            ThreadExecutor threadExecutor,
            PostExecutionThread postExecutionThread,
            LegalContentService legalContentService
    ) {
        super(threadExecutor, postExecutionThread);
        this.legalContentService = legalContentService;
    }

    @Override
    protected Observable<ArrayList<Integer>> buildUseCaseObservable(Params param) {
        // The brand prefix is the only value sent to the server.
        return legalContentService.checkBrandLegalContentNotAccepted(param.getBrandPrefix())
                .map(new Func1<JacksonResponse<List<BrandLegalContentNotAccepted>>, ArrayList<Integer>>() {
                    @Override
                    public ArrayList<Integer> call(JacksonResponse<List<BrandLegalContentNotAccepted>> listJacksonResponse) {
                        ArrayList<Integer> contentNotAccepted = new ArrayList<>();
                        if (listJacksonResponse != null && listJacksonResponse.getData() != null) {
                            List<BrandLegalContentNotAccepted> brandLegalContentNotAccepteds = listJacksonResponse.getData();
                            for (BrandLegalContentNotAccepted brandLegalContentNotAccepted : brandLegalContentNotAccepteds) {
                                // getContentType must be non-null, or equals throws and the
                                // Observable emits an error. Example: data with types [3, 1, 2, 1]
                                // gives [1, 2, 1]. Type 3 is dropped, and duplicates are kept.
                                if (brandLegalContentNotAccepted.getContentType().equals(TERMS_OF_SERVICE_CONTENT_TYPE) || brandLegalContentNotAccepted.getContentType().equals(PRIVACY_POLICY_CONTENT_TYPE)) {
                                    contentNotAccepted.add(brandLegalContentNotAccepted.getContentType());
                                }
                            }
                        }
                        // Declared as ArrayList to match the result type; an empty list means
                        // nothing relevant is pending.
                        return contentNotAccepted;
                    }
                });
    }

    public static CheckBrandLegalContentNotAcceptedInteract getInstance() {
        ThreadExecutor threadExecutor = JobExecutor.getInstance();
        PostExecutionThread postExecutionThread = UIThread.getInstance();
        LegalContentService legalContentService = EbmApiFactory.getInstance().getLegalContentService();
        return new CheckBrandLegalContentNotAcceptedInteract(threadExecutor, postExecutionThread, legalContentService);
    }

    public static class Params {
        private final String brandPrefix;

        public Params(String brandPrefix) {
            this.brandPrefix = brandPrefix;
        }

        public String getBrandPrefix() {
            return brandPrefix;
        }

        /**
         * Same as the constructor; it only offers a named factory.
         */
        public static Params create(String brandPrefix) {
            return new Params(brandPrefix);
        }

        /**
         * Produces text like Params{brandPrefix='abc'}.
         */
        @Override
        public String toString() {
            return "Params{" +
                    "brandPrefix='" + brandPrefix + '\'' +
                    '}';
        }
    }
}
