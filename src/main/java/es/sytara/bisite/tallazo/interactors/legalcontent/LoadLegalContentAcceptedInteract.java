/*
 * Refreshes the device's copy of accepted legal contents for a user, falling back to what is
 * already stored. The server call fetches all accepted contents with both arguments null, and each
 * response is mapped to an entity tagged with the active user from preferences. An empty list,
 * whether returned by the server or caused by a request or mapping error, loads the user's stored
 * rows instead. Otherwise the user's stored rows are removed, and the fresh list replaces them.
 * Either list then goes through save, and a final onErrorResumeNext makes the chain emit an empty
 * list instead of failing.
 */
package es.sytara.bisite.tallazo.interactors.legalcontent;

import android.content.Context;

import com.tallazo.ebm_persistence.entity.LegalContent;
import com.tallazo.ebm_persistence.repositories.IRepository;
import com.tallazo.ebm_persistence.repositories.RepositoryFactory;
import com.tallazo.ebm_persistence.specifications.impl.legalcontent.GetLegalContentByUserSpecification;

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
import es.sytara.bisite.tallazo.network.EbmApiFactory;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Input is the user id whose stored rows are read or replaced.
 */
public final class LoadLegalContentAcceptedInteract extends BaseInteract<List<LegalContent>, Long> {
    private final LegalContentService legalContentService;
    private final IRepository<LegalContent> legalContentIRepository;
    private final PreferencesManager preferencesManager;

    private LoadLegalContentAcceptedInteract(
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

    @Override
    protected Observable<List<LegalContent>> buildUseCaseObservable(final Long userId) {
        return legalContentService.allLegalContentAccepted(null, null)
                .map(new Func1<JacksonResponse<List<LegalContentAcceptedResponse>>, List<LegalContent>>() {
                    @Override
                    public List<LegalContent> call(JacksonResponse<List<LegalContentAcceptedResponse>> listJacksonResponse) {
                        List<LegalContent> legalContentList = new ArrayList<>();
                        // Only the response is null-checked; null data makes the loop throw, and
                        // the next onErrorResumeNext turns that into an empty list.
                        if (listJacksonResponse != null) {
                            for (LegalContentAcceptedResponse legalContentAcceptedResponse : listJacksonResponse.getData()) {
                                LegalContent legalContent = new LegalContent();
                                legalContent.setLanguage(legalContentAcceptedResponse.getLanguage());
                                // The user id comes from preferences, not from the userId
                                // argument, so the two are separate sources.
                                legalContent.setUserId(preferencesManager.getActiveUser());
                                legalContent.setBrandLogo(legalContentAcceptedResponse.getBrandLogo());
                                legalContent.setBrandLogoMini(legalContentAcceptedResponse.getBrandLogoMini());
                                legalContent.setBrandLogoInverse(legalContentAcceptedResponse.getBrandInverseLogo());
                                legalContent.setContentType(legalContentAcceptedResponse.getContentType());
                                legalContent.setBrandPrefix(legalContentAcceptedResponse.getBrandPrefix());
                                legalContent.setContentText(legalContentAcceptedResponse.getContentText());
                                legalContent.setContentTitle(legalContentAcceptedResponse.getContentTitle());
                                legalContent.setCreateAt(legalContentAcceptedResponse.getCreateAt());
                                legalContent.setUpdateAt(legalContentAcceptedResponse.getUpdateAt());
                                legalContentList.add(legalContent);
                            }
                        }
                        return legalContentList;
                    }
                })
                .onErrorResumeNext(Observable.just(new ArrayList<LegalContent>()))
                .flatMap(new Func1<List<LegalContent>, Observable<List<LegalContent>>>() {
                    @Override
                    public Observable<List<LegalContent>> call(final List<LegalContent> legalContents) {
                        // Empty covers both a server reply with no items and any earlier error; in
                        // both cases the stored rows for userId are loaded. The second query
                        // argument is passed as false as given.
                        if (legalContents.isEmpty()) {
                            return legalContentIRepository.query(new GetLegalContentByUserSpecification(userId), false)
                                    .subscribeOn(Schedulers.computation())
                                    .observeOn(Schedulers.computation());
                        } else {
                            // flatMap waits for remove to emit before passing the list on, so the
                            // old rows are deleted before the fresh ones are saved. The Boolean is
                            // ignored. Example: with 3 stored and 2 returned, all 3 are removed
                            // and then 2 are saved.
                            return legalContentIRepository.remove(new GetLegalContentByUserSpecification(userId))
                                    .subscribeOn(Schedulers.computation())
                                    .observeOn(Schedulers.computation())
                                    .flatMap(new Func1<Boolean, Observable<List<LegalContent>>>() {
                                        @Override
                                        public Observable<List<LegalContent>> call(Boolean aBoolean) {
                                            return Observable.just(legalContents);
                                        }
                                    });
                        }
                    }
                })
                .flatMap(new Func1<List<LegalContent>, Observable<List<LegalContent>>>() {
                    @Override
                    public Observable<List<LegalContent>> call(List<LegalContent> legalContents) {
                        // Receives either the fresh list or the rows just queried, so rows read
                        // from storage are saved back as well.
                        return legalContentIRepository.save(legalContents)
                                .subscribeOn(Schedulers.computation())
                                .observeOn(Schedulers.computation());
                    }
                })
                .onErrorResumeNext(Observable.just(new ArrayList<LegalContent>()));
    }

    /**
     * Creates a new interactor each call; the application context feeds the repository factory and
     * PreferencesManager.
     */
    public static LoadLegalContentAcceptedInteract getInstance() {
        Context appContext = BaseApplication.getInstance().getApplicationContext();
        ThreadExecutor threadExecutor = JobExecutor.getInstance();
        PostExecutionThread postExecutionThread = UIThread.getInstance();
        LegalContentService legalContentService = EbmApiFactory.getInstance().getLegalContentService();
        IRepository<LegalContent> legalContentIRepository = RepositoryFactory.getInstance(appContext).getLegalContentRepository();
        PreferencesManager preferencesManager = PreferencesManager.getInstance(appContext);
        return new LoadLegalContentAcceptedInteract(threadExecutor, postExecutionThread, legalContentService, legalContentIRepository, preferencesManager);
    }
}
