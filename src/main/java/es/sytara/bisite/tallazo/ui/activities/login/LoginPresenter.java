/*
 * Drives the login screen: signs a user in with email and password or through Facebook, merges the
 * server's answer with any matching stored user, saves that user and the session preferences, then
 * checks for legal texts not yet accepted before reporting to the view. login picks one of two
 * source streams and then runs the same chain: store the token, fetch profile details with
 * updateUser, add the user to the repository, record active-user preferences and query legal
 * content. forgotPassword asks the server to send a password e-mail. Every view call is guarded by
 * isViewAttached, and the Facebook helper obtained in init is cleared after a successful login and
 * on detach.
 */
package es.sytara.bisite.tallazo.ui.activities.login;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.v4.os.ConfigurationCompat;

import com.tallazo.ebm_persistence.entity.User;
import com.tallazo.ebm_persistence.repositories.IRepository;
import com.tallazo.ebm_persistence.specifications.impl.users.GetUserByEmailSpecification;
import com.tallazo.ebm_persistence.specifications.impl.users.GetUserByIdFacebookSpecification;
import com.facebook.login.LoginResult;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.ebm_api.models.responses.JacksonApiErrorResponse;
import es.sytara.bisite.tallazo.ebm_api.models.responses.JacksonResponse;
import es.sytara.bisite.tallazo.ebm_api.models.responses.UserResponse;
import es.sytara.bisite.tallazo.ebm_api.services.UserService;
import es.sytara.bisite.tallazo.ebm_api.utils.CommonErrorHandler;
import es.sytara.bisite.tallazo.ebm_api.utils.RetrofitException;
import es.sytara.bisite.tallazo.ebm_commons.utils.PreferencesManager;
import es.sytara.bisite.tallazo.interactors.legalcontent.CheckBrandLegalContentNotAcceptedInteract;
import es.sytara.bisite.tallazo.managers.NetworkManager;
import es.sytara.bisite.tallazo.models.mappers.user.UserResponseToUser;
import es.sytara.bisite.tallazo.ui.CheckNetworkPresenter;
import es.sytara.bisite.tallazo.utils.facebook.IFacebookLoginHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import rx.Emitter;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class LoginPresenter extends CheckNetworkPresenter<ILoginFragmentView> {

    public static final String TAG = "login_presenter";

    private final UserService userService;
    private final IRepository<User> userRepository;
    private final UserResponseToUser userResponseToUser;
    private final BaseApplication baseApplication;
    private final PreferencesManager preferencesManager;

    /**
     * Reports which legal texts of a brand the user has not accepted yet; it is queried as the
     * last step of login.
     */
    private final CheckBrandLegalContentNotAcceptedInteract checkBrandLegalContentNotAcceptedInteract;

    /**
     * Set only in init from the attached view, so it is null until then; facebookLogin
     * dereferences it without a check, while both clean-up paths test for null first.
     */
    private IFacebookLoginHelper facebookLoginHelper;

    public LoginPresenter(UserService userService,
                          IRepository<User> userRepository,
                          BaseApplication baseApplication,
                          PreferencesManager preferencesManager,
                          UserResponseToUser userResponseToUser,
                          NetworkManager networkManager,
                          CheckBrandLegalContentNotAcceptedInteract checkBrandLegalContentNotAcceptedInteract) {
        super(networkManager, baseApplication);
        this.userService = userService;
        this.userRepository = userRepository;
        this.baseApplication = baseApplication;
        this.preferencesManager = preferencesManager;
        this.userResponseToUser = userResponseToUser;
        this.checkBrandLegalContentNotAcceptedInteract = checkBrandLegalContentNotAcceptedInteract;
    }

    @Override
    public void init() {
        super.init();
        // If init runs with no view attached the helper stays null, and a later Facebook login
        // fails as soon as facebookLogin calls login() on it.
        if (isViewAttached()) {
            facebookLoginHelper = getView().getFacebookObservable();
        }
    }

    /**
     * Fetches the signed-in user's profile from the server and copies the profile fields onto the
     * given user, which is mutated, emitted once and then completed; fields not copied here, such
     * as id, email, token and Facebook id, keep the values set by the login streams. Registering
     * the inner subscription on the emitter means unsubscribing downstream cancels the detail
     * request, and a request error is passed straight on as onError.
     */
    private Observable<User> updateUser(final User user) {
        return Observable.create(new Action1<Emitter<User>>() {
            @Override
            public void call(final Emitter<User> userEmitter) {
                userEmitter.setSubscription(userService.getUserDetail()
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .subscribe(new Action1<JacksonResponse<UserResponse>>() {
                            @Override
                            public void call(JacksonResponse<UserResponse> userJacksonResponse) {
                                // transform maps the response payload to a temporary User; only
                                // its profile fields are used below.
                                User data = userResponseToUser.transform(userJacksonResponse.getData());

                                user.setIdHash(data.getIdHash());
                                user.setName(data.getName());
                                user.setSurname(data.getSurname());
                                user.setBirthday(data.getBirthday());
                                user.setHeight(data.getHeight());
                                user.setWeight(data.getWeight());
                                user.setSex(data.getSex());
                                user.setPhotoPath(data.getPhotoPath());

                                userEmitter.onNext(user);
                                userEmitter.onCompleted();
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                userEmitter.onError(throwable);
                            }
                        }));
            }
        }, Emitter.BackpressureMode.LATEST);
    }

    /**
     * Runs the Facebook sign-in, then calls the same server login endpoint as localLogin with a
     * null email, the Facebook access token in the password slot and the locale string. zipWith
     * pairs the server response with the Facebook profile id, and the second step looks up a
     * stored user by that id, reusing the first match or a new User, and sets its Facebook id and
     * token.
     */
    private Observable<User> facebookLogin(final Locale locale) {
        return facebookLoginHelper.login()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(new Func1<LoginResult, Observable<Map<String, String>>>() {
                    @Override
                    public Observable<Map<String, String>> call(LoginResult loginResult) {
                        return userService.login(
                                null,
                                loginResult.getAccessToken().getToken(),
                                locale.toString()
                        )
                                .zipWith(facebookLoginHelper.getProfileId(), new Func2<JacksonResponse<Map<String, String>>, String, Map<String, String>>() {
                                    @Override
                                    public Map<String, String> call(JacksonResponse<Map<String, String>> response, String facebookId) {
                                        Map<String, String> data = response.getData();
                                        // The map returned by getData is modified in place; the
                                        // next step reads both facebookId and token from it.
                                        data.put("facebookId", facebookId);
                                        return data;
                                    }
                                })
                                .doOnError(new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        Timber.d("Error 1");
                                        throwable.printStackTrace();
                                    }
                                })
                                .subscribeOn(Schedulers.io());
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Func1<Map<String, String>, Observable<User>>() {
                    @Override
                    public Observable<User> call(final Map<String, String> data) {

                        // Long.valueOf throws NumberFormatException if the profile id is null or
                        // not a decimal number, and that exception becomes an error of the whole
                        // login stream.
                        final Long facebookId = Long.valueOf(data.get("facebookId"));
                        final String token = data.get("token");

                        return userRepository
                                .query(new GetUserByIdFacebookSpecification(facebookId), false)
                                .map(new Func1<List<User>, User>() {
                                    @Override
                                    public User call(List<User> users) {
                                        User user = new User();
                                        // With a null or empty result a fresh, unsaved User is
                                        // used; with several matches the first one wins.
                                        if (users != null && users.size() > 0) {
                                            user = users.get(0);
                                        }
                                        user.setIdFacebook(facebookId);
                                        user.setToken(token);
                                        return user;
                                    }
                                })
                                .subscribeOn(Schedulers.io())
                                .onErrorResumeNext(new Func1<Throwable, Observable<? extends User>>() {
                                    @Override
                                    public Observable<? extends User> call(Throwable throwable) {
                                        return Observable.error(throwable);
                                    }
                                });
                    }
                });
    }

    /**
     * Signs in with email and password; the flatMap result selector combines each server response
     * with the stored user found by email, or with a new User if none matches or the repository
     * query fails, so a local lookup problem never stops the login. The combined user gets the
     * email, the server token and a last-activity date.
     */
    private Observable<User> localLogin(final String email, final String password, final Locale locale) {
        return userService.login(
                email,
                password,
                locale.toString()
        )
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(new Func1<JacksonResponse<Map<String, String>>, Observable<User>>() {
                    @Override
                    public Observable<User> call(JacksonResponse<Map<String, String>> mapJacksonResponse) {
                        return userRepository
                                .query(new GetUserByEmailSpecification(email), false)
                                .map(new Func1<List<User>, User>() {
                                    @Override
                                    public User call(List<User> users) {
                                        User user = new User();
                                        if (users != null && users.size() > 0) {
                                            user = users.get(0);
                                        }
                                        return user;
                                    }
                                })
                                .onErrorResumeNext(new Func1<Throwable, Observable<? extends User>>() {
                                    @Override
                                    public Observable<? extends User> call(Throwable throwable) {
                                        return Observable.just(new User());
                                    }
                                })
                                .subscribeOn(Schedulers.io());
                    }
                }, new Func2<JacksonResponse<Map<String, String>>, User, User>() {
                    @Override
                    public User call(JacksonResponse<Map<String, String>> mapJacksonResponse, User user) {
                        Map<String, String> data = mapJacksonResponse.getData();
                        user.setEmail(email);
                        user.setToken(data.get("token"));

                        // last_activity is parsed as yyyy-MM-dd HH:mm:ss in the default time zone;
                        // when the key is absent the current time is used, and if the text does
                        // not match the pattern the stack trace is printed and the user keeps
                        // whatever last activity it already had.
                        try {
                            String lastActivity = data.get("last_activity");
                            if (lastActivity != null) {
                                user.setLastActivity(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(lastActivity));
                            } else {
                                user.setLastActivity(new Date());
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        return user;
                    }
                })
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends User>>() {
                    @Override
                    public Observable<? extends User> call(Throwable throwable) {
                        return Observable.error(throwable);
                    }
                });
    }

    /**
     * Starts one sign-in attempt: shows the loading dialog, picks the Facebook or local stream and
     * reports success, an API error code or a message to the view. email and password are ignored
     * when isFacebook is true.
     */
    public void login(String email, String password, final boolean isFacebook) {

        if (isViewAttached()) {
            getView().showLoadingDialog(null, baseApplication.getString(R.string.activity_login_main_processing));
        }

        // The locale is read from the system resources rather than the app's, taking the first of
        // the device's configured locales; it reaches the server as Locale.toString, for example
        // es_ES for Spanish in Spain.
        Resources res = Resources.getSystem();
        Configuration configuration = res.getConfiguration();
        final Locale locale = ConfigurationCompat.getLocales(configuration).get(0);

        // In RxJava only the subscribeOn closest to the source takes effect, so the login request
        // subscribes on the io scheduler set inside facebookLogin or localLogin; the observeOn
        // calls move each later step between threads, and the final result reaches the view on the
        // Android main thread.
        Subscription subscription = (isFacebook ? facebookLogin(locale) : localLogin(email, password, locale))
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation())
                .doOnNext(new Action1<User>() {
                    @Override
                    public void call(User user) {
                        // The token is stored before updateUser runs, so it is already in
                        // preferences when the detail request is made; both login streams set it
                        // on the user.
                        preferencesManager.setActiveUserToken(user.getToken());
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Func1<User, Observable<User>>() {
                    @Override
                    public Observable<User> call(final User user) {
                        return updateUser(user)
                                .subscribeOn(Schedulers.computation())
                                .observeOn(Schedulers.computation());
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Func1<User, Observable<User>>() {
                    @Override
                    public Observable<User> call(User user) {
                        // The user emitted by add supplies the id recorded as the active user in
                        // the next step.
                        return userRepository.add(user)
                                .subscribeOn(Schedulers.computation())
                                .observeOn(Schedulers.computation());
                    }
                })
                .doOnNext(new Action1<User>() {
                    @Override
                    public void call(User user) {
                        // A missing weight is stored as 0, and the isFacebook flag records which
                        // sign-in path was used.
                        preferencesManager.setActiveUser(user.getId());
                        preferencesManager.setPrefActiveUserWeight(user.getWeight() != null ? user.getWeight().floatValue() : 0f);
                        preferencesManager.setActiveUserLoguedViaFb(isFacebook);
                    }
                })
                .flatMap(new Func1<User, Observable<ArrayList<Integer>>>() {
                    @Override
                    public Observable<ArrayList<Integer>> call(User user) {
                        // "GM", the brand whose texts LegalContentViewerPresenter accepts.
                        return checkBrandLegalContentNotAcceptedInteract.get(CheckBrandLegalContentNotAcceptedInteract.Params.create("GM"));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ArrayList<Integer>>() {
                    @Override
                    public void call(ArrayList<Integer> legalContentNotAccepted) {
                        if( isViewAttached() ) {
                            getView().hideLoadingDialog();
                            // An empty list means nothing is pending and the plain success
                            // callback runs; otherwise the list of unaccepted legal content is
                            // handed to the view.
                            if (legalContentNotAccepted.isEmpty()) {
                                getView().onLoginSuccess();
                            } else {
                                getView().onLoginSuccess(legalContentNotAccepted);
                            }
                        }

                        // This runs even when no view is attached; on the error paths the session
                        // is left for detachView to clear.
                        if( facebookLoginHelper != null ) {
                            // Limpiamos la sesión
                            facebookLoginHelper.clear();
                        }
                    }
                }, new CommonErrorHandler() {
                    @Override
                    public void onRetrofitException(JacksonApiErrorResponse errorResponse) {
                        //- Verificamos resultado
                        int errorCode;

                        // A null error body falls back to code 0; otherwise the API's own numeric
                        // code is passed to onLoginFailed.
                        if (errorResponse != null) {
                            errorCode = errorResponse.getCode().intValue();

                        } else {
                            //- Error Desconocido
                            errorCode = 0;
                        }

                        if( isViewAttached() ) {
                            getView().hideLoadingDialog();
                            getView().onLoginFailed(errorCode);
                        }
                    }

                    @Override
                    public void onOtherException(Throwable throwable) {
                        throwable.printStackTrace();

                        // Any other failure, such as a profile id that cannot be converted,
                        // reaches the view as the raw exception message, which may be null.
                        if( isViewAttached() ) {
                            getView().hideLoadingDialog();
                            getView().onError(throwable.getMessage());
                        }
                    }

                    @Override
                    public void onNoInternetException(RetrofitException throwable) {
                        throwable.printStackTrace();

                        if( isViewAttached() ) {
                            getView().hideLoadingDialog();
                            getView().onError(throwable.getMessage());
                        }
                    }
                });

        // Kept in the inherited subscriptions collection, as forgotPassword does with its own
        // request.
        subscriptions.add(subscription);
    }

    /**
     * Asks the server to send a password-recovery e-mail for the given address on a new thread and
     * reports to the view on the main thread. Unlike login, a failure that is neither an API error
     * nor a missing connection is reported as onEmailSendingFailed with code 0 rather than as a
     * message.
     */
    public void forgotPassword(String mail) {
        if (isViewAttached()) {
            getView().showLoadingDialog(null, baseApplication.getString(R.string.activity_login_main_processing));
        }

        Subscription subscription = userService.lostPassword(mail).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<JacksonResponse<Map<String, String>>>() {
                    @Override
                    public void call(JacksonResponse<Map<String, String>> data) {
                        if (isViewAttached()) {
                            getView().hideLoadingDialog();
                            getView().onEmailSendingSuccess();
                        }

                    }
                }, new CommonErrorHandler() {
                    @Override
                    public void onRetrofitException(JacksonApiErrorResponse errorResponse) {

                        //- Verificamos resultado
                        int errorCode;

                        if (errorResponse != null) {
                            errorCode = errorResponse.getCode().intValue();

                        } else {
                            //- Error Desconocido
                            errorCode = 0;
                        }

                        if( isViewAttached() ) {
                            getView().hideLoadingDialog();
                            getView().onEmailSendingFailed(errorCode);
                        }
                    }

                    @Override
                    public void onOtherException(Throwable throwable) {
                        if( isViewAttached() ) {
                            getView().hideLoadingDialog();
                            getView().onEmailSendingFailed(0);
                        }
                    }

                    @Override
                    public void onNoInternetException(RetrofitException throwable) {
                        throwable.printStackTrace();

                        if( isViewAttached() ) {
                            getView().hideLoadingDialog();
                            getView().onError(throwable.getMessage());
                        }
                    }
                });

        subscriptions.add(subscription);
    }

    /**
     * Overrides of the base presenter's connectivity hooks; each one only forwards to the view
     * when one is attached.
     */
    @Override
    protected void onInternetConnection() {
        if (isViewAttached()) {
            getView().onInternetConnection();
        }
    }

    @Override
    protected void onNotInternetConnection() {
        if (isViewAttached()) {
            getView().onNotInternetConnection();
        }
    }

    /**
     * The base detach runs first; the Facebook session is then cleared whether or not the instance
     * is retained.
     */
    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);

        if( facebookLoginHelper != null ) {
            // Limpiamos la sesión
            facebookLoginHelper.clear();
        }
    }
}
