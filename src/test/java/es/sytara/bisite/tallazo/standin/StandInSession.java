package es.sytara.bisite.tallazo.standin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tallazo.ebm_persistence.repositories.RepositoryFactory;

import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.ebm_api.services.UserService;
import es.sytara.bisite.tallazo.ebm_commons.base.GenericRxBus;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.BikeModel;
import es.sytara.bisite.tallazo.ebm_commons.utils.PreferencesManager;
import es.sytara.bisite.tallazo.ebm_protocol.event.ReqConnectBikeEvent;
import es.sytara.bisite.tallazo.interactors.legalcontent.CheckBrandLegalContentNotAcceptedInteract;
import es.sytara.bisite.tallazo.managers.NetworkManager;
import es.sytara.bisite.tallazo.models.mappers.user.UserResponseToUser;
import es.sytara.bisite.tallazo.network.EbmApiFactory;
import es.sytara.bisite.tallazo.ui.activities.login.ILoginFragmentView;
import es.sytara.bisite.tallazo.ui.activities.login.LoginPresenter;
import es.sytara.bisite.tallazo.ui.activities.register.IRegisterView;
import es.sytara.bisite.tallazo.ui.activities.register.RegisterPresenter;
import es.sytara.bisite.tallazo.utils.facebook.IFacebookLoginHelper;

import java.net.URL;
import java.util.ArrayList;
import java.util.UUID;
import java.util.function.BooleanSupplier;

/**
 * Test support: runs the API stand-in once per test sandbox (EbmApiFactory, like the app, reads the
 * base URL once) and drives the register and login screens' presenters as the screens do.
 */
public final class StandInSession {

    private static String baseUrl;
    private static WeatherStandInServer weather;
    private static String weatherUrl;

    private StandInSession() {
    }

    /**
     * Starts the stand-ins if needed and points the app's API and weather settings and the JVM's
     * HTTP proxy (internet probes) at them.
     */
    public static synchronized void pointAppAtStandIn() throws Exception {
        if (baseUrl == null) {
            baseUrl = new ApiStandInServer().start();
            weather = new WeatherStandInServer();
            weatherUrl = weather.start();
        }
        URL url = new URL(baseUrl);
        System.setProperty("http.proxyHost", url.getHost());
        System.setProperty("http.proxyPort", String.valueOf(url.getPort()));
        PreferencesManager.getInstance(BaseApplication.getInstance()).setApiBaseUrl(baseUrl);
        PreferencesManager.getInstance(BaseApplication.getInstance()).setWeatherBaseUrl(weatherUrl);
    }

    /** The weather stand-in the app's weather setting points at, for a test to give its places. */
    public static WeatherStandInServer weather() {
        return weather;
    }

    public static String newMail() {
        return "rider-" + UUID.randomUUID() + "@example.org";
    }

    /** Registers through RegisterPresenter; returns the view's outcome ("ok" or the error code). */
    public static String register(String name, String surname, String mail, String password) {
        final String[] outcome = new String[1];
        RegisterPresenter presenter = new RegisterPresenter(EbmApiFactory.getInstance().getUserService(),
                NetworkManager.getInstance(BaseApplication.getInstance()), BaseApplication.getInstance());
        IRegisterView view = new IRegisterView() {
            @Override public void onRegisterSuccess(String message) { outcome[0] = "ok"; }
            @Override public void onRegisterFail(Integer code) { outcome[0] = String.valueOf(code); }
            @Override public void showLoadingDialog(String title, String content) { }
            @Override public void hideLoadingDialog() { }
            @Override public void onNotInternetConnection() { }
            @Override public void onInternetConnection() { }
        };
        presenter.attachView(view);
        presenter.register(name, surname, mail, password);
        idleUntil(() -> outcome[0] != null);
        return outcome[0];
    }

    /** Logs in through LoginPresenter; returns "ok", the login error code, or "error: message". */
    public static String logIn(String mail, String password) {
        final String[] outcome = new String[1];
        BaseApplication app = BaseApplication.getInstance();
        UserService userService = EbmApiFactory.getInstance().getUserService();
        LoginPresenter presenter = new LoginPresenter(userService, RepositoryFactory.getInstance(app).getUserRepository(),
                app, PreferencesManager.getInstance(app), new UserResponseToUser(), NetworkManager.getInstance(app),
                CheckBrandLegalContentNotAcceptedInteract.getInstance());
        ILoginFragmentView view = new ILoginFragmentView() {
            @Override public void onLoginSuccess() { outcome[0] = "ok"; }
            @Override public void onLoginSuccess(ArrayList<Integer> legalContentNotAccepted) { outcome[0] = "ok"; }
            @Override public void onLoginFailed(Integer code) { outcome[0] = String.valueOf(code); }
            @Override public void onEmailSendingFailed(Integer code) { }
            @Override public void onEmailSendingSuccess() { }
            @Override public void showLoadingDialog(String title, String content) { }
            @Override public void hideLoadingDialog() { }
            @Override public void onError(String description) { outcome[0] = "error: " + description; }
            @Override public void onNotInternetConnection() { }
            @Override public void onInternetConnection() { }
            @Override public IFacebookLoginHelper getFacebookObservable() { return null; }
        };
        presenter.attachView(view);
        presenter.login(mail, password, false);
        idleUntil(() -> outcome[0] != null);
        return outcome[0];
    }

    /** A new account, logged in as the active user. */
    public static String registerAndLogIn(String name) {
        String mail = newMail();
        String registered = register(name, "Tester", mail, "secret-1");
        if (!"ok".equals(registered) || !"ok".equals(logIn(mail, "secret-1"))) {
            throw new AssertionError("could not register and log in " + mail + ": " + registered);
        }
        return mail;
    }

    /** Asks the running e-bike service for the link to the bike stand-in, as the hub does, and waits for it. */
    public static void linkBike() {
        GenericRxBus.getInstance().post(new ReqConnectBikeEvent(BikeStandIn.MAC));
        idleUntil(() -> Integer.valueOf(3).equals(BikeModel.getInstance().getState()));
    }

    /** Runs the main looper (where the presenters deliver) until the condition holds. */
    public static void idleUntil(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for the app");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
