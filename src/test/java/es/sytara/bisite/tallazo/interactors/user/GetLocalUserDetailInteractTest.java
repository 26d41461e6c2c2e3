/*
 * Checks the threading and cancelling of GetLocalUserDetailInteract. The stored user is read on a
 * job_executor thread, and either the user or the not-found error is delivered on the main
 * looper's thread; an unsubscribe before delivery drops the result. An RxJava start hook records
 * the thread name of each Observable subscription, and the wrapped subscriber records the thread
 * of its last onNext or onError. Because the repository and the interactor deliver on the main
 * looper, await runs that looper while it polls for a result.
 */
package es.sytara.bisite.tallazo.interactors.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tallazo.ebm_persistence.entity.User;
import com.tallazo.ebm_persistence.repositories.RepositoryFactory;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.ebm_commons.utils.PreferencesManager;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.Subscriber;
import rx.observers.TestSubscriber;
import rx.plugins.RxJavaHooks;

/**
 * The profile screen loads the stored user through the interactor: the work runs on the job
 * executor and the result comes back on the main thread (JobExecutor, UIThread, BaseInteract).
 */
@RunWith(RobolectricTestRunner.class)
public class GetLocalUserDetailInteractTest {

    private final BaseApplication app = BaseApplication.getInstance();
    /**
     * Written from job threads and read on the test thread, hence a copy-on-write list.
     */
    private final List<String> subscribingThreads = new CopyOnWriteArrayList<>();
    /**
     * A one-element array lets the anonymous subscriber below write the delivering thread.
     */
    private final Thread[] deliveredOn = new Thread[1];
    /**
     * The TestSubscriber records each event for the asserts and forwards it to this subscriber.
     */
    private final TestSubscriber<User> subscriber = new TestSubscriber<>(new Subscriber<User>() {
        @Override public void onCompleted() { }
        @Override public void onError(Throwable e) { deliveredOn[0] = Thread.currentThread(); }
        @Override public void onNext(User user) { deliveredOn[0] = Thread.currentThread(); }
    });

    /** RepositoryFactory is a process singleton: forget it so this test opens its own app's database. */
    @Before
    public void setUp() throws Exception {
        Field instance = RepositoryFactory.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, null);
        // The hook returns onSubscribe unchanged, so it only observes which thread subscribes.
        RxJavaHooks.setOnObservableStart((observable, onSubscribe) -> {
            subscribingThreads.add(Thread.currentThread().getName());
            return onSubscribe;
        });
    }

    @After
    public void resetHooks() {
        // Without the reset, the hook would stay installed for later tests in the same JVM.
        RxJavaHooks.reset();
    }

    private void activeUser(String name) {
        User user = new User();
        user.setName(name);
        user.setEmail(name + "@example.org");
        TestSubscriber<User> saved = new TestSubscriber<>();
        RepositoryFactory.getInstance(app).getUserRepository().add(user).subscribe(saved);
        // The repository answers on the main looper, so it is run meanwhile.
        await(saved);
        // The id comes from the user the repository handed back, not from the object built above.
        PreferencesManager.getInstance(app).setActiveUser(saved.getOnNextEvents().get(0).getId());
    }

    private static void await(TestSubscriber<?> subscriber) {
        // await stops at the first onNext or onError, not at completion; after ten seconds the
        // assertion fails with "timed out".
        long deadline = System.currentTimeMillis() + 10000;
        while (subscriber.getOnNextEvents().isEmpty() && subscriber.getOnErrorEvents().isEmpty()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            // awaitTerminalEvent just returns after 10 ms without an event, giving background
            // threads time before the looper runs again.
            subscriber.awaitTerminalEvent(10, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void storedUser_isReadOnAJobThreadAndDeliveredOnTheMainThread() {
        activeUser("Ana");
        // Cleared here so that only the interactor's own subscriptions are checked, not those from
        // saving the user.
        subscribingThreads.clear();

        GetLocalUserDetailInteract.getInstance().execute(null, subscriber);
        await(subscriber);

        assertEquals("Ana", subscriber.getOnNextEvents().get(0).getName());
        assertSame(Looper.getMainLooper().getThread(), deliveredOn[0]);
        assertTrue(subscribingThreads.toString(), subscribingThreads.stream().anyMatch(name -> name.startsWith("job_executor")));
    }

    @Test
    public void noStoredUser_endsInTheNotFoundError() {
        PreferencesManager.getInstance(app).setActiveUser(-42L);

        GetLocalUserDetailInteract.getInstance().execute(null, subscriber);
        await(subscriber);

        assertEquals(app.getString(R.string.user_profile_user_not_found), subscriber.getOnErrorEvents().get(0).getMessage());
        assertSame(Looper.getMainLooper().getThread(), deliveredOn[0]);
    }

    @Test
    public void unsubscribe_dropsAResultNotYetDelivered() throws Exception {
        activeUser("Ana");
        GetLocalUserDetailInteract interact = GetLocalUserDetailInteract.getInstance();

        interact.execute(null, subscriber);
        interact.unsubscribe();
        // The main looper does not run between execute and unsubscribe, so a result posted to it
        // cannot have been delivered earlier. The sleep gives the job thread time to finish, and
        // the idle runs anything it posted.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(subscriber.getOnNextEvents().isEmpty());
        assertNull(deliveredOn[0]);
    }
}
