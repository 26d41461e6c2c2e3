package es.sytara.bisite.tallazo.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

import java.text.SimpleDateFormat;
import java.util.Arrays;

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
        preferences.setActiveUser(PreferencesManager.VALUE_ACTIVE_USER_ID_DEFAULT);
    }

    @Test
    public void splash_opensLoginWithoutAUser_theHubWithOne_andNothingOnExit() {
        assertEquals(LoginActivity.class.getName(), nextScreen(launch(new Intent(app, SplashScreenActivity.class))).getComponent().getClassName());

        preferences.setActiveUser(7);
        assertEquals(MonitorSpeedActivity.class.getName(), nextScreen(launch(new Intent(app, SplashScreenActivity.class))).getComponent().getClassName());

        Activity exit = launch(new Intent(app, SplashScreenActivity.class).putExtra(IntentStarter.EXIT_APP, IntentStarter.EXIT_APP_VALUE));
        assertTrue(exit.isFinishing());
        assertNull(shadowOf(exit).getNextStartedActivity());
    }

    @Test
    public void newUser_registersFromTheSplash_logsIn_andReachesTheHub() {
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
        successDialog().getActionButton(DialogAction.NEGATIVE).performClick();

        login = launch(nextScreen(register));
        assertEquals(LoginActivity.class, login.getClass());
        type(login, R.id.mail, mail);
        type(login, R.id.password, "secret-1");
        click(login, R.id.btnLogIn);

        // A new rider has the legal texts to accept first (see below).
        assertEquals(LegalContentViewerActivity.class.getName(), nextScreen(login).getComponent().getClassName());
        assertTrue(preferences.getActiveUser() != PreferencesManager.VALUE_ACTIVE_USER_ID_DEFAULT);
    }

    @Test
    public void login_opensTheTextsNotAccepted_andOnceAcceptedTheNextLoginGoesToTheHub() {
        String mail = StandInSession.newMail();
        StandInSession.register("Ana", "Pérez", mail, "secret-1");
        for (int login = 0; login < 2; login++) {
            Activity screen = launch(new Intent(app, LoginActivity.class));
            type(screen, R.id.mail, mail);
            type(screen, R.id.password, "secret-1");
            click(screen, R.id.btnLogIn);
            Intent next = nextScreen(screen);
            if (login == 0) {
                assertEquals(Arrays.asList(1, 2), next.getIntegerArrayListExtra(LegalContentViewerActivity.LEGAL_CONTENT_TYPES_LIST));
                Activity texts = launch(next);
                click(texts, R.id.button_accept_licence);
                next = nextScreen(texts);
            }
            assertEquals(MonitorSpeedActivity.class.getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void relogin_showsTheExpiredSession_andReturnsToTheScreenThatAsked() {
        String mail = StandInSession.newMail();
        StandInSession.register("Ana", "Pérez", mail, "secret-1");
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
    public void emptyOrMalformedEmail_andWrongPassword_showTheScreensMessages() {
        Activity login = launch(new Intent(app, LoginActivity.class));
        click(login, R.id.btnLogIn);
        assertEquals(app.getString(R.string.activity_login_main_invalid_username),
                String.valueOf(((EditText) login.findViewById(R.id.mail)).getError()));

        Activity register = launch(new Intent(app, RegisterActivity.class));
        type(register, R.id.mail, "ana.example.org");
        click(register, R.id.btnRegister);
        assertEquals(app.getString(R.string.activity_register_invalid_mail),
                String.valueOf(((EditText) register.findViewById(R.id.mail)).getError()));

        String mail = StandInSession.newMail();
        StandInSession.register("Ana", "Pérez", mail, "secret-1");
        type(login, R.id.mail, mail);
        type(login, R.id.password, "not-my-password");
        click(login, R.id.btnLogIn);
        TextView error = login.findViewById(R.id.txtError);
        StandInSession.idleUntil(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.activity_login_main_error_1004), error.getText().toString());
        assertEquals(PreferencesManager.VALUE_ACTIVE_USER_ID_DEFAULT, preferences.getActiveUser());
    }

    @Test
    public void profile_showsAndSavesTheUsersData_andLogoutReturnsToLogin() throws Exception {
        StandInSession.registerAndLogIn("Ana");
        // The speech service, as the system runs it for the model controllers the screen builds
        Intent speak = new Intent(app, SpeakService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(speak, new ComponentName(app, SpeakService.class),
                Robolectric.buildService(SpeakService.class, speak).create().get().onBind(speak));
        Activity profile = launch(new Intent(app, ProfileActivity.class));
        EditText name = profile.findViewById(R.id.name);
        StandInSession.idleUntil(() -> "Ana".equals(name.getText().toString()));
        assertEquals("Tester", ((EditText) profile.findViewById(R.id.surname)).getText().toString());

        type(profile, R.id.name, "Ana María");
        type(profile, R.id.weight, "61.5");
        type(profile, R.id.height, "168");
        click(profile, R.id.female);
        ((EditTextDatePicker) profile.findViewById(R.id.birthdate)).setDate(new SimpleDateFormat("yyyy-MM-dd").parse("1984-06-30"));
        shadowOf(profile).clickMenuItem(R.id.update);
        String saved = app.getString(R.string.fragment_update_successful);
        StandInSession.idleUntil(() -> saved.equals(ShadowToast.getTextOfLatestToast()));

        User user = GetUserDetailInteract.getInstance().get(null).toBlocking().single();
        assertEquals("Ana María", user.getName());
        assertEquals(Double.valueOf(61.5), user.getWeight());
        assertEquals(Integer.valueOf(1), user.getSex());
        assertEquals("1984-06-30", new SimpleDateFormat("yyyy-MM-dd").format(user.getBirthday()));

        click(profile, R.id.logout);
        assertEquals(LoginActivity.class.getName(), nextScreen(profile).getComponent().getClassName());
        assertEquals(PreferencesManager.VALUE_ACTIVE_USER_ID_DEFAULT, preferences.getActiveUser());
    }

    private static Activity launch(Intent intent) {
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits (the interactors run on worker threads) for the screen the activity opens. */
    private static Intent nextScreen(Activity activity) {
        Intent[] next = new Intent[1];
        StandInSession.idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The register screen's success dialog (the only one with a negative button: "log in"). */
    private static MaterialDialog successDialog() {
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
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
