/*
 * Robolectric tests that drive MainActivity's Support screen end to end. Each test sets up a fresh
 * MainActivity, taps rows, then checks the next started Intent, the latest toast or alert dialog,
 * or the WebViewActivity built from the captured Intent. The terms tests run a local HTTP server
 * and redirect the API base URL to it.
 */
package com.jalvator.laca.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalvator.laca.R;
import com.jalvator.laca.model.locator.Data;
import com.jalvator.laca.networking.events.EventBus;
import com.jalvator.laca.networking.events.NetworkingEvents;
import com.sun.net.httpserver.HttpServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SupportFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;

    @Before
    public void startApp() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
    }

    @After
    public void closeApp() {
        controller.close();
        // Data.profile is static, so it is reset to keep one test's profile from reaching the
        // next.
        Data.profile = null;
    }

    private void tap(int id) {
        controller.get().findViewById(id).performClick();
        // Runs work posted to the main looper by the click, such as dialogs, toasts and AsyncTask
        // results, before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent nextStarted() {
        // Returns and removes the oldest recorded started Intent, or null when none was started.
        return shadowOf(controller.get()).getNextStartedActivity();
    }

    /** Opens the started WebViewActivity, checks its title and returns its WebView. */
    private ShadowWebView openedPage(int titleId) {
        // Starts the page from the captured Intent, so its extras drive it as they would on a
        // device.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, nextStarted()).setup().get();
        assertEquals(app.getString(titleId), page.getTitle().toString());
        // WebViewActivity's content view is the WebView itself, so it is the first child of
        // android.R.id.content.
        return shadowOf((WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0));
    }

    private void assertAlert(int messageId) {
        assertEquals(app.getString(messageId), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /** Serves the agreement on a free port and points the API's base URL at it. */
    private void serveAgreement(int status, String body) throws IOException {
        // Port 0 lets the system pick a free port, so repeated calls never collide.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        // Matches the "/api/" base URL saved below plus the path the fetch task appends.
        server.createContext("/api/rental-agreement/default", exchange -> {
            exchange.sendResponseHeaders(status, body.length());
            exchange.getResponseBody().write(body.getBytes());
            exchange.close();
        });
        server.start();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("api_base_url", "http://localhost:" + server.getAddress().getPort() + "/api/").commit();
        // Runs each AsyncTask's background work inline on the tapping thread, so the HTTP fetch
        // finishes inside the click and its posted result runs when tap idles the looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void startShowsTheSupportScreenWithLabelledRows() {
        // The launch Intent must resolve to MainActivity.
        assertEquals(MainActivity.class.getName(),
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent().getClassName());
        for (int id : new int[]{R.id.call_for_support, R.id.send_feedback, R.id.about_us, R.id.terms_conditions,
                R.id.privacy_policy, R.id.side_menu_toggle}) {
            TextView row = controller.get().findViewById(id);
            // isShown also needs every ancestor visible, so rows hidden inside a closed container
            // would fail.
            assertTrue(row.isShown() && row.getText().length() > 0);
        }
    }

    @Test
    public void sideMenuToggleOpensThenClosesTheDrawer() {
        DrawerLayout drawer = controller.get().findViewById(R.id.drawer_layout);
        // The first tap must open the drawer and the second must close it.
        for (boolean open : new boolean[]{true, false}) {
            tap(R.id.side_menu_toggle);
            // Robolectric draws no frames, so the drawer's slide is stepped here.
            for (int frame = 0; frame < 60; frame++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
                drawer.computeScroll();
            }
            assertEquals(open, drawer.isDrawerOpen(GravityCompat.START));
        }
    }

    @Test
    public void callForSupportDialsOrToastsWhenNoCallCanStart() {
        tap(R.id.call_for_support);
        // Intents lack value equality, so their URI strings are compared.
        assertEquals(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:+15550100")).toUri(0), nextStarted().toUri(0));

        // From here startActivity throws ActivityNotFoundException when nothing resolves the
        // Intent, which sends App.callNumber down its false path.
        shadowOf(app).checkActivities(true);
        tap(R.id.call_for_support);
        assertEquals(app.getString(R.string.can_not_make_phone_call), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sendFeedbackOffersMailAppsOrAlertsWhenThereIsNone() {
        Data.profile = new Data.Profile();
        Data.profile.number = "5550199";
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("last_username", "ann").commit();

        tap(R.id.send_feedback);
        Intent chooser = nextStarted();
        // The mail Intent arrives wrapped in a chooser.
        assertEquals(app.getString(R.string.support_email_chooser_title), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"support@company.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Feedback for Company Example app version 1511", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The body is two empty lines, then the profile number, then the saved last username.
        assertEquals("\n\n5550199\nann", mail.getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(app).checkActivities(true);
        tap(R.id.send_feedback);
        assertAlert(R.string.support_email_not_configured);
    }

    @Test
    public void rowsNeedingCompanyInfoDoNothingWithoutIt() {
        // Without company info, none of the three rows may start an activity or show a toast.
        Data.companyInfo = null;
        tap(R.id.call_for_support);
        tap(R.id.send_feedback);
        tap(R.id.about_us);
        assertNull(nextStarted());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void aboutUsOpensTheCompanyWebsiteInWebViewActivity() {
        tap(R.id.about_us);
        assertEquals("http://www.company.example/", openedPage(R.string.support_about_us).getLastLoadedUrl());
    }

    @Test
    public void termsShowTheAgreementFromTheApiOrAlertOnAnErrorStatus() throws IOException {
        serveAgreement(200, "<h1>Rental agreement</h1>");
        tap(R.id.terms_conditions);
        assertEquals("<h1>Rental agreement</h1>",
                openedPage(R.string.support_terms_conditions).getLastLoadDataWithBaseURL().data);

        // A second server on a new port returns 500, which must surface as the api_failure alert.
        serveAgreement(500, "error");
        tap(R.id.terms_conditions);
        assertAlert(R.string.api_failure);
        // A failed fetch must not open the page.
        assertNull(nextStarted());
    }

    @Test
    public void eventsReachTheFragmentOnlyWhileResumed() {
        // A success event posted while paused must not open the page.
        controller.pause();
        EventBus.post(new NetworkingEvents.DefaultRentalAgreementSuccess("<p>late</p>"));
        assertNull(nextStarted());
    }

    @Test
    public void privacyPolicyOpensTheFixedUrl() {
        tap(R.id.privacy_policy);
        assertEquals("http://www.company.example/privacy-policy",
                openedPage(R.string.support_privacy_policy).getLastLoadedUrl());
    }
}
