/*
 * Loads the active user's record from the local user repository without touching the network. The
 * active user id comes from the preferences manager and is matched with GetUserByIdSpecification.
 * The first match is emitted, and an empty or null result becomes an error carrying the localized
 * not-found message. getInstance supplies the repository, preferences, application context and
 * executors.
 */
package es.sytara.bisite.tallazo.interactors.user;

import android.content.Context;

import com.tallazo.ebm_persistence.entity.User;
import com.tallazo.ebm_persistence.repositories.IRepository;
import com.tallazo.ebm_persistence.repositories.RepositoryFactory;
import com.tallazo.ebm_persistence.specifications.impl.users.GetUserByIdSpecification;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.ebm_commons.executors.JobExecutor;
import es.sytara.bisite.tallazo.ebm_commons.executors.PostExecutionThread;
import es.sytara.bisite.tallazo.ebm_commons.executors.ThreadExecutor;
import es.sytara.bisite.tallazo.ebm_commons.executors.UIThread;
import es.sytara.bisite.tallazo.ebm_commons.utils.PreferencesManager;
import es.sytara.bisite.tallazo.interactors.base.BaseInteract;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class GetLocalUserDetailInteract extends BaseInteract<User, Void> {

    private final IRepository<User> userRepository;

    private final PreferencesManager preferencesManager;

    private final Context context;

    /**
     * Private, so getInstance is the only way to build one. It passes the application context used
     * for the error string.
     */
    private GetLocalUserDetailInteract(IRepository<User> userRepository, PreferencesManager preferencesManager,
                                       Context context, ThreadExecutor threadExecutor,
                                       PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.userRepository = userRepository;
        this.preferencesManager = preferencesManager;
        this.context = context;
    }

    @Override
    protected Observable<User> buildUseCaseObservable(Void aVoid) {
        // The active user id is read when the observable is built, not when it is subscribed.
        return userRepository.query(new GetUserByIdSpecification(preferencesManager.getActiveUser()), false)
                .flatMap(new Func1<List<User>, Observable<User>>() {
                    @Override
                    public Observable<User> call(List<User> users) {
                        // Only the first user is emitted: a query returning two users yields just
                        // users.get(0). Null and empty lists both take the error branch.
                        if (users != null && users.size() > 0) {
                            return Observable.just(users.get(0));
                        } else {
                            // The failure is a java.lang.Error, not an Exception, with its message
                            // text taken from string resources.
                            return Observable.error(new Error(context.getString(R.string
                                    .user_profile_user_not_found)));
                        }
                    }
                });
    }

    /**
     * Builds a fresh instance per call; all collaborators are shared instances obtained from the
     * application context.
     */
    public static GetLocalUserDetailInteract getInstance() {
        Context context = BaseApplication.getInstance().getApplicationContext();
        IRepository<User> userIRepository = RepositoryFactory.getInstance(context).getUserRepository();
        PreferencesManager preferencesManager = PreferencesManager.getInstance(context);
        ThreadExecutor threadExecutor = JobExecutor.getInstance();
        PostExecutionThread postExecutionThread = UIThread.getInstance();

        return new GetLocalUserDetailInteract(userIRepository, preferencesManager, context, threadExecutor,
                postExecutionThread);
    }
}
