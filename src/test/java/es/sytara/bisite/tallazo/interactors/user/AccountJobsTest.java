package es.sytara.bisite.tallazo.interactors.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.tallazo.ebm_persistence.entity.User;

import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.ebm_commons.base.GenericRxBus;
import es.sytara.bisite.tallazo.ebm_commons.models.events.users.UserSessionExpiredEvent;
import es.sytara.bisite.tallazo.ebm_commons.utils.PreferencesManager;
import es.sytara.bisite.tallazo.models.user.UpdateProfileRequest;
import es.sytara.bisite.tallazo.standin.StandInSession;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.Subscription;

/**
 * Register, log in and the profile (jobs J1-J3) against the API stand-in, through the app's
 * presenters and interactors.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private PreferencesManager preferences;

    @Before
    public void setUp() throws Exception {
        StandInSession.pointAppAtStandIn();
        preferences = PreferencesManager.getInstance(BaseApplication.getInstance());
    }

    @Test
    public void registerAndLogIn_storesTheServerProfileAsTheActiveUser() {
        String mail = StandInSession.newMail();
        assertEquals("ok", StandInSession.register("Ana", "Pérez", mail, "secret-1"));

        assertEquals("ok", StandInSession.logIn(mail, "secret-1"));

        // Logging in must leave a non-empty token for the active user.
        assertNotEquals("", preferences.getActiveUserToken());
        // getCurrentUser reads the active user, whose email, name and surname must match what was
        // registered.
        User user = GetUserDetailInteract.getInstance().getCurrentUser().toBlocking().single();
        assertEquals(mail, user.getEmail());
        assertEquals("Ana", user.getName());
        assertEquals("Pérez", user.getSurname());
    }

    @Test
    public void wrongPassword_isTheLoginErrorTheScreenShows() {
        String mail = StandInSession.newMail();
        StandInSession.register("Ana", "Pérez", mail, "secret-1");

        // 1004 is one of the codes LoginFragment.onLoginFailed has its own message for.
        assertEquals("1004", StandInSession.logIn(mail, "not-my-password"));
    }

    @Test
    public void profileUpdate_isKeptByTheServer() throws Exception {
        StandInSession.registerAndLogIn("Ana");
        UpdateProfileRequest request = new UpdateProfileRequest();
        request.setName("Ana María");
        request.setSurname("Pérez");
        request.setSex(1);
        request.setBirthdate(new SimpleDateFormat("yyyy-MM-dd").parse("1984-06-30"));
        request.setWeigh(61.5);
        request.setHeight(168.0);
        request.setPhoto(new File("no-photo-chosen"));

        UpdateProfileInteract.getInstance().get(request).toBlocking().single();
        // GetUserDetailInteract overwrites the local record with what the server answers.
        User user = GetUserDetailInteract.getInstance().get(null).toBlocking().single();

        assertEquals("Ana María", user.getName());
        // 61.5 is exact in both double and float, so the preference is compared with a delta of
        // zero.
        assertEquals(Double.valueOf(61.5), user.getWeight());
        // Parsing and formatting both use the default time zone, so the date string survives the
        // round trip unchanged.
        assertEquals("1984-06-30", new SimpleDateFormat("yyyy-MM-dd").format(user.getBirthday()));
        assertEquals(61.5f, preferences.getPrefActiveUserWeight(), 0f);
    }

    @Test
    public void tokenTheServerNoLongerKnows_sendsTheAppBackToLogin() {
        StandInSession.registerAndLogIn("Ana");
        AtomicBoolean expired = new AtomicBoolean();
        Subscription subscription = GenericRxBus.getInstance().asObservable()
                .subscribe(event -> expired.compareAndSet(false, event instanceof UserSessionExpiredEvent));
        // The token is replaced after the subscription is in place, so an event raised by the next
        // call is not missed.
        preferences.setActiveUserToken("token-of-an-old-session");

        // Falls back to the stored user, but the interceptor has seen code 1500.
        User user = GetUserDetailInteract.getInstance().get(null).toBlocking().single();
        // No wait follows the blocking call, so the assertion needs the event to have reached the
        // bus subscriber before get(...) returned.
        subscription.unsubscribe();

        assertEquals("Ana", user.getName());
        assertTrue(expired.get());
    }
}
