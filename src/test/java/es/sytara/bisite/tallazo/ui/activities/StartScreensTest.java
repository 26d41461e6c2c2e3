package es.sytara.bisite.tallazo.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static es.sytara.bisite.tallazo.ui.UserTap.tap;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.FacebookActivity;
import com.tallazo.ebm_persistence.entity.User;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.ebm_commons.android_services.SpeakService;
import es.sytara.bisite.tallazo.ebm_commons.utils.PreferencesManager;
import es.sytara.bisite.tallazo.ebm_commons.utils.controls.EditTextDatePicker;
import es.sytara.bisite.tallazo.interactors.user.GetUserDetailInteract;
import es.sytara.bisite.tallazo.standin.StandInSession;
import es.sytara.bisite.tallazo.ui.IntentStarter;
import es.sytara.bisite.tallazo.ui.activities.legalcontent.LegalContentViewerActivity;
import es.sytara.bisite.tallazo.ui.activities.login.LoginActivity;
import es.sytara.bisite.tallazo.ui.activities.login.LoginFragment;
import es.sytara.bisite.tallazo.ui.activities.monitor.monitorspeed.MonitorSpeedActivity;
import es.sytara.bisite.tallazo.ui.activities.profile.ProfileActivity;
import es.sytara.bisite.tallazo.ui.activities.register.RegisterActivity;
import es.sytara.bisite.tallazo.utils.facebook.impl.FacebookLoginHelperImpl;

import java.security.Permission;
import java.text.SimpleDateFormat;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start (jobs J1-J3) through the real screens, against the API stand-in: splash, register,
 * log in, the login errors, the profile and logout.
 */
@RunWith(RobolectricTestRunner.class)
public class StartScreensTest {

    private BaseApplication app;
    private PreferencesManager preferences;

    @Before
    public void setUp() throws Exception {
        StandInSession.pointAppAtStandIn();
        app = BaseApplication.getInstance();
        preferences = PreferencesManager.getInstance(app);
        // With the default id no user is logged in, so the splash opens the login screen unless a
        // test sets a user.
        preferences.setActiveUser(PreferencesManager.VALUE_ACTIVE_USER_ID_DEFAULT);
    }

    @Test
    public void splash_opensLoginWithoutAUser_theHubWithOne_andNothingOnExit() {
        assertEquals(LoginActivity.class.getName(), nextScreen(launch(new Intent(app, SplashScreenActivity.class))).getComponent().getClassName());

        // The splash decides from the active-user preference alone: an id set directly, with no
        // registration, is enough to open the hub.
        preferences.setActiveUser(7);
        assertEquals(MonitorSpeedActivity.class.getName(), nextScreen(launch(new Intent(app, SplashScreenActivity.class))).getComponent().getClassName());

        // With the exit extra the splash finishes and starts no screen.
        Activity exit = launch(new Intent(app, SplashScreenActivity.class).putExtra(IntentStarter.EXIT_APP, IntentStarter.EXIT_APP_VALUE));
        assertTrue(exit.isFinishing());
        assertNull(shadowOf(exit).getNextStartedActivity());
    }

    @Test
    public void newUser_registersFromTheSplash_logsIn_acceptsTheTexts_andReachesTheHub() {
        // The intent the splash started is itself launched, so the login activity gets whatever
        // extras the splash put on it.
        Activity login = launch(nextScreen(launch(new Intent(app, SplashScreenActivity.class))));
        click(login, R.id.btnCreateAccount);
        Activity register = launch(nextScreen(login));
        assertEquals(RegisterActivity.class, register.getClass());

        String mail = StandInSession.newMail();
        type(register, R.id.name, "Ana");
        type(register, R.id.lastname, "Pérez");
        type(register, R.id.mail, mail);
        type(register, R.id.repeat_mail, mail);
        type(register, R.id.password, "secret-1");
        click(register, R.id.btnRegister);
        EditText name = register.findViewById(R.id.name);
        StandInSession.idleUntil(() -> name.length() == 0);   // the form is cleared on success
        assertEquals(0, ((EditText) register.findViewById(R.id.repeat_mail)).length());
        // The negative button of the success dialog leads on to login, read next as the register
        // screen's started intent.
        tap(successDialog().getActionButton(DialogAction.NEGATIVE));

        login = launch(nextScreen(register));
        assertEquals(LoginActivity.class, login.getClass());
        // A new rider has the legal texts to accept first
        Intent texts = logIn(login, mail);
        // The new account still has legal content types 1 and 2 to accept, sent as an integer list
        // extra.
        assertEquals(Arrays.asList(1, 2), texts.getIntegerArrayListExtra(LegalContentViewerActivity.LEGAL_CONTENT_TYPES_LIST));
        Activity viewer = launch(texts);
        click(viewer, R.id.button_accept_licence);
        assertEquals(MonitorSpeedActivity.class.getName(), nextScreen(viewer).getComponent().getClassName());
        // The active user is set once the texts are accepted and the hub opens.
        assertTrue(preferences.getActiveUser() != PreferencesManager.VALUE_ACTIVE_USER_ID_DEFAULT);

        // With the texts accepted, the next login goes straight to the hub
        assertEquals(MonitorSpeedActivity.class.getName(),
                logIn(launch(new Intent(app, LoginActivity.class)), mail).getComponent().getClassName());
    }

    @Test
    public void facebookButton_opensTheSdksLoginScreen() {
        Activity login = launch(new Intent(app, LoginActivity.class));
        click(login, R.id.btnLoginFacebook);
        assertEquals(FacebookActivity.class.getName(), nextScreen(login).getComponent().getClassName());
        // A null latest toast means no toast was shown during this test.
        assertNull(ShadowToast.getTextOfLatestToast());   // no "SDK has not been initialized"
    }

    @Test
    public void aCrash_opensTheCrashScreen_whoseRestartOpensTheSplash() {
        // A login screen is opened first so there is an activity whose next started intent the
        // crash can be read from.
        Activity login = launch(new Intent(app, LoginActivity.class));
        // The runtime hands an exception the main thread did not catch to the default handler
        endsTheProcess(() -> Thread.getDefaultUncaughtExceptionHandler()
                .uncaughtException(Looper.getMainLooper().getThread(), new IllegalStateException("crash")));
        Activity crash = launch(nextScreen(login));
        assertEquals(CrashErrorActivity.class, crash.getClass());

        // The restart button also ends the process, and the splash intent is still recorded
        // afterwards.
        endsTheProcess(() -> click(crash, R.id.error_activity_restart_button));
        assertEquals(SplashScreenActivity.class.getName(), nextScreen(crash).getComponent().getClassName());
    }

    @Test
    public void relogin_showsTheExpiredSession_andReturnsToTheScreenThatAsked() {
        String mail = StandInSession.newMail();
        StandInSession.register("Ana", "Pérez", mail, "secret-1");
        // IS_RELOGIN switches the header texts, and a successful login then finishes this screen
        // instead of opening another.
        Activity login = launch(new Intent(app, LoginActivity.class).putExtra(LoginFragment.IS_RELOGIN, true));
        assertEquals(View.VISIBLE, login.findViewById(R.id.txtSessionExpired).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.txtEnterAccount).getVisibility());

        type(login, R.id.mail, mail);
        type(login, R.id.password, "secret-1");
        click(login, R.id.btnLogIn);
        StandInSession.idleUntil(login::isFinishing);
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void loginButtons_followTheInternetProbe() throws Exception {
        System.setProperty("http.proxyPort", "9");   // the probe refused: a closed port
        Activity login = launch(new Intent(app, LoginActivity.class));
        View logIn = login.findViewById(R.id.btnLogIn);
        View forgot = login.findViewById(R.id.btnForgotPassword);
        View facebook = login.findViewById(R.id.btnLoginFacebook);
        // All three buttons follow the probe. The wait is on log-in because the probe answers from
        // a worker thread.
        StandInSession.idleUntil(() -> !logIn.isEnabled());
        assertFalse(forgot.isEnabled() || facebook.isEnabled());

        // Re-pointing restores the proxy port, and the buttons come back without a relaunch, so
        // the screen keeps probing.
        StandInSession.pointAppAtStandIn();          // the probe answered at its next check
        StandInSession.idleUntil(logIn::isEnabled);
        assertTrue(forgot.isEnabled() && facebook.isEnabled());
    }

    @Test
    public void emptyOrMalformedEmail_andWrongPassword_showTheScreensMessages() {
        Activity login = launch(new Intent(app, LoginActivity.class));
        click(login, R.id.btnLogIn);
        assertEquals(app.getString(R.string.activity_login_main_invalid_username),
                String.valueOf(((EditText) login.findViewById(R.id.mail)).getError()));

        Activity register = launch(new Intent(app, RegisterActivity.class));
        // A mail with no @ makes the register form set its invalid-mail error on the field.
        type(register, R.id.mail, "ana.example.org");
        click(register, R.id.btnRegister);
        assertEquals(app.getString(R.string.activity_register_invalid_mail),
                String.valueOf(((EditText) register.findViewById(R.id.mail)).getError()));

        String mail = StandInSession.newMail();
        // The account is registered with a known password, so the mismatch is the only reason the
        // login below fails.
        StandInSession.register("Ana", "Pérez", mail, "secret-1");
        type(login, R.id.mail, mail);
        type(login, R.id.password, "not-my-password");
        click(login, R.id.btnLogIn);
        TextView error = login.findViewById(R.id.txtError);
        StandInSession.idleUntil(() -> error.getVisibility() == View.VISIBLE);
        // The text shown is the string for login error code 1004.
        assertEquals(app.getString(R.string.activity_login_main_error_1004), error.getText().toString());
        // A failed login leaves no active user.
        assertEquals(PreferencesManager.VALUE_ACTIVE_USER_ID_DEFAULT, preferences.getActiveUser());
    }

    @Test
    public void profile_showsAndSavesTheUsersData_andLogoutReturnsToLogin() throws Exception {
        StandInSession.registerAndLogIn("Ana");
        // The speech service, as the system runs it for the model controllers the screen builds
        Intent speak = new Intent(app, SpeakService.class);
        // The shadow answers bindService for SpeakService with the binder of a service built here,
        // so the screen's model controllers get a bound speech service.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(speak, new ComponentName(app, SpeakService.class),
                Robolectric.buildService(SpeakService.class, speak).create().get().onBind(speak));
        Activity profile = launch(new Intent(app, ProfileActivity.class));
        EditText name = profile.findViewById(R.id.name);
        // The profile fills in from the stored user asynchronously. "Tester" is the surname that
        // registerAndLogIn gives.
        StandInSession.idleUntil(() -> "Ana".equals(name.getText().toString()));
        assertEquals("Tester", ((EditText) profile.findViewById(R.id.surname)).getText().toString());

        type(profile, R.id.name, "Ana María");
        type(profile, R.id.weight, "61.5");
        type(profile, R.id.height, "168");
        click(profile, R.id.female);
        ((EditTextDatePicker) profile.findViewById(R.id.birthdate)).setDate(new SimpleDateFormat("yyyy-MM-dd").parse("1984-06-30"));
        // The save action is a menu item, so it is clicked through the activity shadow.
        shadowOf(profile).clickMenuItem(R.id.update);
        String saved = app.getString(R.string.fragment_update_successful);
        StandInSession.idleUntil(() -> saved.equals(ShadowToast.getTextOfLatestToast()));

        // Reads the stored user back through the interactor and blocks until it emits. single()
        // fails if it emits none or more than one.
        User user = GetUserDetailInteract.getInstance().get(null).toBlocking().single();
        assertEquals("Ana María", user.getName());
        assertEquals(Double.valueOf(61.5), user.getWeight());
        // Choosing the female option stores sex as 1.
        assertEquals(Integer.valueOf(1), user.getSex());
        assertEquals("1984-06-30", new SimpleDateFormat("yyyy-MM-dd").format(user.getBirthday()));

        click(profile, R.id.logout);
        assertEquals(LoginActivity.class.getName(), nextScreen(profile).getComponent().getClassName());
        assertEquals(PreferencesManager.VALUE_ACTIVE_USER_ID_DEFAULT, preferences.getActiveUser());
    }

    /**
     * Each test is a start of the app, which sets up its process-wide parts afresh: the crash handler and
     * the Facebook helper that holds the login screen.
     */
    @After
    public void endTheProcess() {
        // Clearing the default handler lets the next test's app start install its own. clear()
        // drops the login screen the helper holds.
        Thread.setDefaultUncaughtExceptionHandler(null);
        FacebookLoginHelperImpl.getInstance(null).clear();
    }

    /** Runs what ends the app's process (System.exit), stopped there so that the test goes on. */
    private static void endsTheProcess(Runnable action) {
        // checkPermission allows everything, so setting and later removing the manager is not
        // refused. Only checkExit throws, carrying the exit status.
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(Permission permission) { }
            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
        try {
            action.run();
            // Reaching this line means the action returned without exiting, which fails the test.
            fail("the process goes on");
        } catch (SecurityException exit) {
            // the process ends here
        } finally {
            // Removing the manager in finally lets later code exit normally even if the action
            // threw something else.
            System.setSecurityManager(null);
        }
    }

    private static Activity launch(Intent intent) {
        try {
            // The class is taken from the intent's component, so the intent must be explicit. The
            // intent is passed along so the activity sees its extras, and setup() drives it
            // through create, start and resume until it is visible.
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits (the interactors run on worker threads) for the screen the activity opens. */
    private static Intent nextScreen(Activity activity) {
        Intent[] next = new Intent[1];
        // The assignment inside the lambda keeps the intent once found, because
        // getNextStartedActivity removes it and a second call returns the following one or null.
        StandInSession.idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Logs in from the login screen with the password the tests register; returns the screen it opens. */
    private static Intent logIn(Activity login, String mail) {
        type(login, R.id.mail, mail);
        type(login, R.id.password, "secret-1");
        click(login, R.id.btnLogIn);
        return nextScreen(login);
    }

    /** The register screen's success dialog (the only one with a negative button: "log in"). */
    private static MaterialDialog successDialog() {
        // Other dialogs may be shown too. The success dialog is picked as the MaterialDialog whose
        // negative button is visible.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof MaterialDialog
                    && ((MaterialDialog) dialog).getActionButton(DialogAction.NEGATIVE).getVisibility() == View.VISIBLE) {
                return (MaterialDialog) dialog;
            }
        }
        throw new AssertionError("no success dialog");
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        // Going through UserTap makes a hidden or disabled view fail the test instead of being
        // clicked.
        tap(activity.findViewById(id));
    }
}
