/*
 * Returns the active user, preferring fresh data from the web service. The remote detail is mapped
 * to a User, its profile fields are copied onto the locally stored user, and the repository update
 * result is emitted. If the remote path emits nothing within 2 seconds, the chain switches to the
 * locally stored user. Any error is also answered with the local user, so an offline caller still
 * gets the last saved profile. getCurrentUser is the shared local lookup used by all three paths.
 */
package es.sytara.bisite.tallazo.interactors.user;

import android.content.Context;

import com.tallazo.ebm_persistence.entity.User;
import com.tallazo.ebm_persistence.repositories.IRepository;
import com.tallazo.ebm_persistence.repositories.RepositoryFactory;
import com.tallazo.ebm_persistence.specifications.impl.users.GetUserByIdSpecification;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.ebm_api.models.responses.JacksonResponse;
import es.sytara.bisite.tallazo.ebm_api.models.responses.UserResponse;
import es.sytara.bisite.tallazo.ebm_api.services.UserService;
import es.sytara.bisite.tallazo.ebm_commons.base.GenericRxBus;
import es.sytara.bisite.tallazo.ebm_commons.executors.JobExecutor;
import es.sytara.bisite.tallazo.ebm_commons.executors.PostExecutionThread;
import es.sytara.bisite.tallazo.ebm_commons.executors.ThreadExecutor;
import es.sytara.bisite.tallazo.ebm_commons.executors.UIThread;
import es.sytara.bisite.tallazo.ebm_commons.utils.PreferencesManager;
import es.sytara.bisite.tallazo.interactors.base.BaseInteract;
import es.sytara.bisite.tallazo.models.mappers.user.UserResponseToUser;
import es.sytara.bisite.tallazo.network.EbmApiFactory;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class GetUserDetailInteract extends BaseInteract<User, Void> {

    private UserService userService;

    private IRepository<User> userRepository;

    private UserResponseToUser userResponseToUser;

    private BaseApplication baseApplication;

    private GenericRxBus genericRxBus;

    private PreferencesManager preferencesManager;

    /**
     * Private, so getInstance is the only way to build one.
     */
    private GetUserDetailInteract(UserService userService, IRepository<User> userRepository, PreferencesManager preferencesManager,
                                  BaseApplication baseApplication, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread,
                                  GenericRxBus genericRxBus, UserResponseToUser userResponseToUser) {
        super(threadExecutor, postExecutionThread);
        this.userService = userService;
        this.userRepository = userRepository;
        this.preferencesManager = preferencesManager;
        this.baseApplication = baseApplication;
        this.genericRxBus = genericRxBus;
        this.userResponseToUser = userResponseToUser;
    }

    @Override
    protected Observable<User> buildUseCaseObservable(Void aVoid) {
        // Request and mapping run on the computation scheduler. Two operators further down, a
        // 2-second timeout switches to the local user from getCurrentUser instead of erroring. For
        // example, a server answering after 3 seconds yields the stored profile.
        return userService.getUserDetail()
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation())
                .flatMap(new Func1<JacksonResponse<UserResponse>, Observable<User>>() {
                    @Override
                    public Observable<User> call(JacksonResponse<UserResponse> userResponseJacksonResponse) {
                        // The mapped User is not saved itself; its fields are merged into the
                        // stored user by updateCurrentLocalUserWithInfo.
                        return updateCurrentLocalUserWithInfo(userResponseToUser.transform(userResponseJacksonResponse.getData()));
                    }
                })
                .timeout(2, TimeUnit.SECONDS, getCurrentUser(), Schedulers.computation())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends User>>() {
                    @Override
                    public Observable<? extends User> call(Throwable throwable) {
                        // Any error, from the network, the mapping, the update or the timeout
                        // fallback, is replaced by the local user. If that second local lookup
                        // fails too, its error reaches the subscriber.
                        return getCurrentUser();
                    }
                });
    }


    /**
     * Gets current local user and updates data from the web service in the repository
     */
    private Observable<User> updateCurrentLocalUserWithInfo(final User info) {

        // Needs a stored user: if the local lookup errors, no update happens and the error goes to
        // the fallback in buildUseCaseObservable.
        return getCurrentUser()
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation())
                .flatMap(new Func1<User, Observable<User>>() {
                    @Override
                    public Observable<User> call(User user) {
                        // Eight fields are overwritten without checks: id hash, name, surname,
                        // birthday, height, weight, sex and photo path. Every other field of the
                        // stored user keeps its local value.
                        user.setIdHash(info.getIdHash());
                        user.setName(info.getName());
                        user.setSurname(info.getSurname());
                        user.setBirthday(info.getBirthday());
                        user.setHeight(info.getHeight());
                        user.setWeight(info.getWeight());
                        user.setSex(info.getSex());
                        user.setPhotoPath(info.getPhotoPath());
                        // The emitted user is the one the repository update returns.
                        return userRepository.update(user);
                    }
                });

    }

    /**
     * Public so callers can read the stored user directly. The active user id is read at call
     * time, and the first match is emitted. A null or empty list becomes an Error with the
     * localized not-found text.
     */
    public Observable<User> getCurrentUser() {
        final BaseApplication baseApplication = this.baseApplication;
        return userRepository.query(new GetUserByIdSpecification(preferencesManager.getActiveUser()), false)
                .flatMap(new Func1<List<User>, Observable<User>>() {
                    @Override
                    public Observable<User> call(List<User> users) {
                        if (users != null && users.size() > 0) {
                            return Observable.just(users.get(0));
                        } else {
                            return Observable.error(new Error(baseApplication.getString(R.string
                                    .user_profile_user_not_found)));
                        }
                    }
                });
    }

    /**
     * Builds a new instance per call, with a fresh UserResponseToUser mapper and the shared
     * service, repository, preferences, executors and bus.
     */
    public static GetUserDetailInteract getInstance() {
        Context context = BaseApplication.getInstance().getApplicationContext();
        UserService userService = EbmApiFactory.getInstance().getUserService();
        IRepository<User> userRepository = RepositoryFactory.getInstance(context).getUserRepository();
        PreferencesManager preferencesManager = PreferencesManager.getInstance(context);
        ThreadExecutor threadExecutor = JobExecutor.getInstance();
        PostExecutionThread postExecutionThread = UIThread.getInstance();
        GenericRxBus genericRxBus = GenericRxBus.getInstance();
        UserResponseToUser userResponseToUser = new UserResponseToUser();
        return new GetUserDetailInteract(userService, userRepository, preferencesManager, BaseApplication.getInstance(),
                threadExecutor, postExecutionThread, genericRxBus, userResponseToUser);
    }
}
