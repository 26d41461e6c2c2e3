/*
 * Accepts several legal content types for one brand in a single request and saves the returned
 * contents on the device. The content type list is joined by StringUtil.toCsv and sent with the
 * brand prefix and device locale. A null response or null data becomes an empty list. The injected
 * mapper then turns the responses into entities, and the repository saves the whole list on the
 * computation scheduler. Params carries the brand prefix and types. getInstance builds the mapper
 * with PreferencesManager and wires the other collaborators from app-wide instances.
 */
package es.sytara.bisite.tallazo.interactors.legalcontent;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.os.ConfigurationCompat;

import com.tallazo.ebm_persistence.entity.LegalContent;
import com.tallazo.ebm_persistence.repositories.IRepository;
import com.tallazo.ebm_persistence.repositories.RepositoryFactory;

import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.ebm_api.models.responses.JacksonResponse;
import es.sytara.bisite.tallazo.ebm_api.models.responses.LegalContentAcceptedResponse;
import es.sytara.bisite.tallazo.ebm_api.services.LegalContentService;
import es.sytara.bisite.tallazo.ebm_commons.executors.JobExecutor;
import es.sytara.bisite.tallazo.ebm_commons.executors.PostExecutionThread;
import es.sytara.bisite.tallazo.ebm_commons.executors.ThreadExecutor;
import es.sytara.bisite.tallazo.ebm_commons.executors.UIThread;
import es.sytara.bisite.tallazo.ebm_commons.utils.PreferencesManager;
import es.sytara.bisite.tallazo.interactors.base.BaseInteract;
import es.sytara.bisite.tallazo.models.mappers.legalcontent.LegalContentAcceptedResponseToLegalContentEntity;
import es.sytara.bisite.tallazo.network.EbmApiFactory;
import es.sytara.bisite.tallazo.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Emits the saved entities as one list; Params must be built with create or the constructor before
 * execution.
 */
public final class AcceptLegalContentsInteract extends BaseInteract<List<LegalContent>, AcceptLegalContentsInteract.Params> {
    private final LegalContentService legalContentService;
    private final IRepository<LegalContent> legalContentIRepository;
    /**
     * Created in getInstance with the PreferencesManager; it is the only step here that turns
     * responses into entities.
     */
    private final LegalContentAcceptedResponseToLegalContentEntity legalContentEntityMapper;

    private AcceptLegalContentsInteract(
            ThreadExecutor threadExecutor,
            PostExecutionThread postExecutionThread,
            LegalContentService legalContentService,
            IRepository<LegalContent> legalContentIRepository,
            LegalContentAcceptedResponseToLegalContentEntity legalContentEntityMapper
    ) {
        super(threadExecutor, postExecutionThread);
        this.legalContentService = legalContentService;
        this.legalContentIRepository = legalContentIRepository;
        this.legalContentEntityMapper = legalContentEntityMapper;
    }

    /**
     * Same lookup as the single-item interactor: the first locale of the system configuration,
     * formatted like en_US.
     */
    private String getLocale() {
        Locale locale = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0);
        return locale.toString();
    }

    @Override
    protected Observable<List<LegalContent>> buildUseCaseObservable(Params params) {
        // The list of content types travels as one string produced by StringUtil.toCsv, not as
        // repeated parameters.
        return legalContentService.acceptLegalContents(
                params.getBrandPrefix(),
                StringUtil.toCsv(params.getContentTypes()),
                getLocale())
                .map(new Func1<JacksonResponse<List<LegalContentAcceptedResponse>>, List<LegalContentAcceptedResponse>>() {
                    @Override
                    public List<LegalContentAcceptedResponse> call(JacksonResponse<List<LegalContentAcceptedResponse>> response) {
                        // A null response or null data becomes an empty list, so the mapper and
                        // the save still run with zero items instead of failing with a
                        // NullPointerException.
                        return (response != null && response.getData() != null) ? response.getData() : new ArrayList<LegalContentAcceptedResponse>();
                    }
                })
                .map(new Func1<List<LegalContentAcceptedResponse>, List<LegalContent>>() {
                    @Override
                    public List<LegalContent> call(List<LegalContentAcceptedResponse> legalContentAcceptedResponses) {
                        return legalContentEntityMapper.transform(legalContentAcceptedResponses);
                    }
                })
                .flatMap(new Func1<List<LegalContent>, Observable<List<LegalContent>>>() {
                    @Override
                    public Observable<List<LegalContent>> call(List<LegalContent> legalContents) {
                        // The whole list is saved in one call on the computation pool, and the
                        // result is observed there too.
                        return legalContentIRepository.save(legalContents)
                                .subscribeOn(Schedulers.computation())
                                .observeOn(Schedulers.computation());
                    }
                });
    }

    /**
     * PreferencesManager is not kept as a field; it is only handed to the mapper, which needs it
     * for the user id.
     */
    public static AcceptLegalContentsInteract getInstance() {
        Context appContext = BaseApplication.getInstance().getApplicationContext();
        ThreadExecutor threadExecutor = JobExecutor.getInstance();
        PostExecutionThread postExecutionThread = UIThread.getInstance();
        LegalContentService legalContentService = EbmApiFactory.getInstance().getLegalContentService();
        IRepository<LegalContent> legalContentIRepository = RepositoryFactory.getInstance(appContext).getLegalContentRepository();
        PreferencesManager preferencesManager = PreferencesManager.getInstance(appContext);
        LegalContentAcceptedResponseToLegalContentEntity legalContentEntityMapper = new LegalContentAcceptedResponseToLegalContentEntity(preferencesManager);
        return new AcceptLegalContentsInteract(threadExecutor, postExecutionThread, legalContentService, legalContentIRepository, legalContentEntityMapper);
    }

    /**
     * Holder for the brand prefix and content types. The list reference is stored without copying,
     * so later changes the caller makes to that list are seen when the Observable is built.
     */
    public static class Params {
        private final String brandPrefix;
        private final List<Integer> contentTypes;

        public Params(String brandPrefix, List<Integer> contentTypes) {
            this.brandPrefix = brandPrefix;
            this.contentTypes = contentTypes;
        }

        public String getBrandPrefix() {
            return brandPrefix;
        }

        public List<Integer> getContentTypes() {
            return contentTypes;
        }

        /**
         * Same as calling the constructor; it only offers a named factory.
         */
        public static Params create(String brandPrefix, List<Integer> contentTypes) {
            return new Params(brandPrefix, contentTypes);
        }
    }
}
