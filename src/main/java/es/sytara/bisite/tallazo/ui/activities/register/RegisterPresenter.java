/*
 * Sends the registration request for the fragment, turns its outcome into view callbacks, and
 * passes connectivity changes from its base class on to the view. register shows a progress
 * dialog, calls UserService on an IO thread with the device's primary system locale, and handles
 * the result on the main thread. Each outcome hides the dialog before reporting; API errors pass
 * their code and other failures pass 0. Any view call is skipped when no view is attached, and the
 * subscription is kept in the inherited subscriptions collection.
 */
package es.sytara.bisite.tallazo.ui.activities.register;

import android.content.res.Resources;
import android.support.v4.os.ConfigurationCompat;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.ebm_api.models.responses.JacksonApiErrorResponse;
import es.sytara.bisite.tallazo.ebm_api.models.responses.JacksonResponse;
import es.sytara.bisite.tallazo.ebm_api.services.UserService;
import es.sytara.bisite.tallazo.ebm_api.utils.CommonErrorHandler;
import es.sytara.bisite.tallazo.ebm_api.utils.RetrofitException;
import es.sytara.bisite.tallazo.managers.NetworkManager;
import es.sytara.bisite.tallazo.ui.CheckNetworkPresenter;

import java.util.Locale;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class RegisterPresenter extends CheckNetworkPresenter<IRegisterView> {

    public static final String TAG = "register_presenter";

    private UserService userService;

    public RegisterPresenter(UserService userService, NetworkManager networkManager,
                             BaseApplication baseApplication) {
        super(networkManager, baseApplication);
        this.userService = userService;
    }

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

    public void register(String name, String surname, String mail, String password) {
        if (isViewAttached()) {
            getView().showLoadingDialog(null,
                    baseApplication.getString(R.string.activity_register_processing));
        }
        // Resources.getSystem() gives the device configuration rather than the app's resources;
        // get(0) is the preferred locale, whose toString() looks like "es_ES".
        Locale locale = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0);
        // UserService.register takes the password before the mail, unlike this method's own
        // parameter order.
        Subscription subscription = userService.register(name, surname, password, mail, locale.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<JacksonResponse<Map<String, String>>>() {
                    @Override
                    public void call(JacksonResponse<Map<String, String>> response) {
                        if (isViewAttached()) {
                            getView().hideLoadingDialog();
                            getView().onRegisterSuccess(response.getMessage());
                        }
                    }
                }, new CommonErrorHandler() {
                    @Override
                    public void onRetrofitException(JacksonApiErrorResponse response) {
                        // A null error body maps to 0, which the view shows as the generic error.
                        Integer code = response != null ? response.getCode().intValue() : 0;
                        if (isViewAttached()) {
                            getView().hideLoadingDialog();
                            getView().onRegisterFail(code);
                        }
                    }

                    @Override
                    public void onOtherException(Throwable throwable) {
                        if (isViewAttached()) {
                            getView().hideLoadingDialog();
                            getView().onRegisterFail(0);
                        }
                    }

                    @Override
                    public void onNoInternetException(RetrofitException throwable) {
                        if (isViewAttached()) {
                            getView().hideLoadingDialog();
                            getView().onRegisterFail(0);
                        }
                    }
                });
        // Keeping the subscription lets the base class manage it alongside the others it holds.
        subscriptions.add(subscription);
    }
}
