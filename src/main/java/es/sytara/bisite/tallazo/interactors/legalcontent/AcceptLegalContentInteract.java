/*
 * Accepts one legal content on the server for a brand and content type, then stores the server's
 * copy on the device. buildUseCaseObservable chains three steps. First, the network call sends the
 * brand prefix, content type and device locale. Next, the response wrapper is unwrapped and copied
 * field by field into a LegalContent entity tagged with the active user from preferences. Last,
 * that entity is saved through the repository on the computation scheduler. getInstance wires
 * every collaborator from app-wide instances and hands the thread executor and post-execution
 * thread to BaseInteract.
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
import es.sytara.bisite.tallazo.models.legalcontent.AcceptLegalContentRequest;
import es.sytara.bisite.tallazo.network.EbmApiFactory;

import java.util.Locale;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Emits the LegalContent produced by the repository save; the request supplies only the brand
 * prefix and content type.
 */
public final class AcceptLegalContentInteract extends BaseInteract<LegalContent, AcceptLegalContentRequest> {
    private static final Integer LEGAL_CONTENT_ACCEPTED = 9009;
    private final LegalContentService legalContentService;
    private final IRepository<LegalContent> legalContentIRepository;
    /**
     * Read inside the mapping step, so the user id is taken when the response arrives, not when
     * the interactor is built.
     */
    private final PreferencesManager preferencesManager;

    private AcceptLegalContentInteract(
            ThreadExecutor threadExecutor,
            PostExecutionThread postExecutionThread,
            LegalContentService legalContentService,
            IRepository<LegalContent> legalContentIRepository,
            PreferencesManager preferencesManager
    ) {
        super(threadExecutor, postExecutionThread);
        this.legalContentService = legalContentService;
        this.legalContentIRepository = legalContentIRepository;
        this.preferencesManager = preferencesManager;
    }

    /**
     * Reads the system-wide configuration through Resources.getSystem() rather than an app
     * Context, takes the first locale in the preference list and formats it with Locale.toString,
     * e.g. es_ES for Spanish in Spain.
     */
    private String getLocale() {
        Locale locale = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0);
        return locale.toString();
    }

    @Override
    protected Observable<LegalContent> buildUseCaseObservable(AcceptLegalContentRequest acceptLegalContentRequest) {
        // Arguments go in the order brand prefix, content type, locale; the locale is looked up
        // each time the Observable is built.
        return legalContentService.acceptLegalContent(
                acceptLegalContentRequest.getBrandPrefix(),
                acceptLegalContentRequest.getContentType(),
                getLocale())
                .map(new Func1<JacksonResponse<LegalContentAcceptedResponse>, LegalContentAcceptedResponse>() {
                    @Override
                    public LegalContentAcceptedResponse call(JacksonResponse<LegalContentAcceptedResponse> legalContentAcceptedReponseJacksonResponse) {
                        // If getData returns null, the next map throws a NullPointerException on
                        // the first getter, and Rx delivers it as onError.
                        LegalContentAcceptedResponse legalContentAcceptedResponse = legalContentAcceptedReponseJacksonResponse.getData();
                        return legalContentAcceptedResponse;
                    }
                })
                .map(new Func1<LegalContentAcceptedResponse, LegalContent>() {
                    @Override
                    public LegalContent call(LegalContentAcceptedResponse legalContentAcceptedResponse) {
                        // A fresh entity for each response; the setters copy the server's fields
                        // one to one, with the inverse logo taken from getBrandInverseLogo.
                        LegalContent legalContent = new LegalContent();
                        legalContent.setBrandPrefix(legalContentAcceptedResponse.getBrandPrefix());
                        legalContent.setContentType(legalContentAcceptedResponse.getContentType());
                        legalContent.setContentTitle(legalContentAcceptedResponse.getContentTitle());
                        legalContent.setContentText(legalContentAcceptedResponse.getContentText());
                        legalContent.setBrandLogo(legalContentAcceptedResponse.getBrandLogo());
                        legalContent.setBrandLogoInverse(legalContentAcceptedResponse.getBrandInverseLogo());
                        legalContent.setBrandLogoMini(legalContentAcceptedResponse.getBrandLogoMini());
                        legalContent.setLanguage(legalContentAcceptedResponse.getLanguage());
                        legalContent.setCreateAt(legalContentAcceptedResponse.getCreateAt());
                        legalContent.setUpdateAt(legalContentAcceptedResponse.getUpdateAt());
                        // The user id comes from local preferences, not from the response, so the
                        // stored row belongs to whoever is signed in when mapping runs.
                        legalContent.setUserId(preferencesManager.getActiveUser());
                        return legalContent;
                    }
                })
                .flatMap(new Func1<LegalContent, Observable<LegalContent>>() {
                    @Override
                    public Observable<LegalContent> call(LegalContent legalContent) {
                        // flatMap switches to the repository's Observable; subscribeOn runs the
                        // save on the computation pool and observeOn keeps its emission on a
                        // computation thread for anything downstream.
                        return legalContentIRepository.save(legalContent)
                                .subscribeOn(Schedulers.computation())
                                .observeOn(Schedulers.computation());
                    }
                });
    }

    /**
     * Creates a new interactor on every call; the collaborators come from shared instances. The
     * application context is used for the repository factory and preferences, so no Activity is
     * retained.
     */
    public static AcceptLegalContentInteract getInstance() {
        Context appContext = BaseApplication.getInstance().getApplicationContext();
        ThreadExecutor threadExecutor = JobExecutor.getInstance();
        PostExecutionThread postExecutionThread = UIThread.getInstance();
        LegalContentService legalContentService = EbmApiFactory.getInstance().getLegalContentService();
        IRepository<LegalContent> legalContentIRepository = RepositoryFactory.getInstance(appContext).getLegalContentRepository();
        PreferencesManager preferencesManager = PreferencesManager.getInstance(appContext);
        return new AcceptLegalContentInteract(threadExecutor, postExecutionThread, legalContentService, legalContentIRepository, preferencesManager);
    }
}
