/*
 * Drives the legal-text screens as a user would under Robolectric. Each test logs in through
 * StandInSession, opens a screen with an intent, and taps its checkbox and buttons through
 * UserTap. It then checks the outcome in three places: the next activity started, the acceptance
 * read back through CheckLegalContentAcceptedInteract, and the signed-in user held in
 * PreferencesManager. Acceptance completes asynchronously, so every assertion that depends on it
 * first waits in idleUntil.
 */
package es.sytara.bisite.tallazo.ui.activities.legalcontent;

import static es.sytara.bisite.tallazo.standin.StandInSession.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.ebm_commons.utils.PreferencesManager;
import es.sytara.bisite.tallazo.interactors.legalcontent.CheckLegalContentAcceptedInteract;
import es.sytara.bisite.tallazo.models.legalcontent.CheckLegalContentRequest;
import es.sytara.bisite.tallazo.standin.StandInSession;
import es.sytara.bisite.tallazo.ui.UserTap;
import es.sytara.bisite.tallazo.ui.activities.monitor.monitorspeed.MonitorSpeedActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Legal texts (J4) against the API stand-in: a text accepted on the legal screens is kept by the
 * server and shown by the viewer of accepted texts; declining signs the rider out.
 */
@RunWith(RobolectricTestRunner.class)
public class LegalContentScreensTest {

    /**
     * The app's preferences singleton, fetched after login so the decline tests can read whether
     * the active user and token were cleared.
     */
    private PreferencesManager preferences;

    @Before
    public void setUp() throws Exception {
        // ButterKnife lets one click through per frame; a frame an earlier test left open must
        // not hold the next click.
        Field clickable = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clickable.setAccessible(true);
        clickable.set(null, true);
        // Pointing the app comes before the registration and login, and the preferences are
        // fetched last so they already hold the logged-in user.
        StandInSession.pointAppAtStandIn();
        StandInSession.registerAndLogIn("Ana");
        preferences = PreferencesManager.getInstance(BaseApplication.getInstance());
    }

    @Test
    public void acceptedTerms_areKeptByTheServer_andShownAmongTheAcceptedTexts() {
        LegalContentActivity legal = openLegalScreen(1);
        click(legal.findViewById(R.id.checkboxAccept));
        click(legal.findViewById(R.id.button_accept_licence));

        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity on the next
        // line can still take and check it.
        idleUntil(() -> shadowOf(legal).peekNextStartedActivity() != null);
        assertEquals(MonitorSpeedActivity.class.getName(),
                shadowOf(legal).getNextStartedActivity().getComponent().getClassName());
        // Reads back the acceptance for brand EM and type 1, the same pair openLegalScreen(1)
        // sent, and blocks on the single boolean emitted.
        assertTrue(CheckLegalContentAcceptedInteract.getInstance()
                .get(new CheckLegalContentRequest("EM", 1)).toBlocking().single());

        Activity viewer = Robolectric.buildActivity(LegalContentAcceptedByUserViewerActivity.class).setup().get();
        ViewPager pager = viewer.findViewById(R.id.vpPager);
        // The viewer fills its pager asynchronously, so the wait covers both the adapter and the
        // title view before either is dereferenced below.
        idleUntil(() -> pager.getAdapter() != null && viewer.findViewById(R.id.contentTitleView) != null);
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals("Terms of service", ((TextView) viewer.findViewById(R.id.contentTitleView)).getText().toString());
    }

    @Test
    public void decliningTheTerms_signsTheRiderOut() {
        LegalContentActivity legal = openLegalScreen(1);
        click(legal.findViewById(R.id.checkboxAccept));
        click(legal.findViewById(R.id.button_no_accept_licence));

        assertEquals(-1L, preferences.getActiveUser());
        assertEquals("", preferences.getActiveUserToken());
        assertTrue(legal.isFinishing());
    }

    @Test
    public void textsPendingAfterLogin_areAcceptedTogether_orRejectedWithSignOut() {
        // Types 1 and 2 go in as an Integer ArrayList extra, and the pager shows one page per
        // type, which gives the count of 2.
        Intent pending = new Intent(BaseApplication.getInstance(), LegalContentViewerActivity.class)
                .putIntegerArrayListExtra(LegalContentViewerActivity.LEGAL_CONTENT_TYPES_LIST, new ArrayList<>(Arrays.asList(1, 2)));
        LegalContentViewerActivity viewer = Robolectric.buildActivity(LegalContentViewerActivity.class, pending).setup().get();
        assertEquals(2, ((ViewPager) viewer.findViewById(R.id.vpPager)).getAdapter().getCount());
        // Unlike LegalContentActivity, this screen is accepted without a checkbox tap first.
        click(viewer.findViewById(R.id.button_accept_licence));

        idleUntil(() -> shadowOf(viewer).peekNextStartedActivity() != null);
        // Checks type 2 under brand GM, so one accept covered the second page's text as well, not
        // only the first page.
        assertTrue(CheckLegalContentAcceptedInteract.getInstance()
                .get(new CheckLegalContentRequest("GM", 2)).toBlocking().single());

        // A new viewer built from the same intent tests the rejection on the same two texts, after
        // they have been accepted.
        LegalContentViewerActivity again = Robolectric.buildActivity(LegalContentViewerActivity.class, pending).setup().get();
        click(again.findViewById(R.id.button_no_accept_licence));
        assertEquals(-1L, preferences.getActiveUser());
        assertTrue(again.isFinishing());
    }

    private static void click(View view) {
        UserTap.tap(view);
    }

    /** Opens the brand's legal screen and lets its text finish loading. */
    private LegalContentActivity openLegalScreen(int contentType) {
        // The brand prefix is fixed to EM and the content type comes from the caller; both must
        // appear in the URL checked below.
        Intent intent = new Intent(BaseApplication.getInstance(), LegalContentActivity.class)
                .putExtra(LegalContentActivity.CONTENT_TYPE_ARG, contentType)
                .putExtra(LegalContentActivity.BRAND_PREFIX_ARG, "EM");
        LegalContentActivity legal = Robolectric.buildActivity(LegalContentActivity.class, intent).setup().get();
        WebView text = legal.findViewById(R.id.textLicenceWebView);
        // Only the prefix up to the language query is checked, so any language value passes.
        assertTrue(shadowOf(text).getLastLoadedUrl().startsWith("https://www.legal-api.example/api3/legalcontent/EM/" + contentType + "?language="));
        // Robolectric's WebView loads nothing, so the page-finished callback is fired by hand with
        // the last URL; without it the screen's page-finished handling never runs.
        shadowOf(text).getWebViewClient().onPageFinished(text, shadowOf(text).getLastLoadedUrl());
        return legal;
    }
}
