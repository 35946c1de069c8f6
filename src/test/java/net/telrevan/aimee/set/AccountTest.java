/*
 * Robolectric tests of the settings, account and update screens and services. Most reach their
 * screen through open, which builds SetActivityNew, clicks a row and builds the first started
 * activity of the requested class, discarding the other started intents on the way. Tests that
 * need the network call AppRunner.startServer first and build addresses from the base it returns.
 * The update-service test polls for the installer intent, and a second one reruns that flow under
 * a VM policy that kills the process on file URI exposure. A last test round-trips a
 * DetailLoginInfoBean through Java serialization.
 */
package net.telrevan.aimee.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.StrictMode;
import android.webkit.WebView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import net.telrevan.aimee.AppRunner;
import net.telrevan.aimee.R;
import net.telrevan.aimee.downmanager.downloadapk.DownloadAPKService;
import net.telrevan.aimee.set.activity.AboutActivity;
import net.telrevan.aimee.set.activity.FAQDownloadActivity;
import net.telrevan.aimee.set.activity.LoginActivity;
import net.telrevan.aimee.set.activity.SetActivityNew;
import net.telrevan.aimee.set.entity.local.DetailLoginInfoBean;
import net.telrevan.aimee.set.operators.UserInfoManager;
import net.telrevan.aimee.start.activity.FirstActivity;
import net.telrevan.config.SharedPreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Test
    public void deletingTheAccountRemovesTheUserAndLogsOut() throws Exception {
        AppRunner.startServer();
        assertTrue(AppRunner.signIn("zoe@example.com"));
        // The id is kept before the delete so the user made by signing in again can be compared
        // against it.
        int deleted = UserInfoManager.instance().getUserIntId();
        Activity about = open(AboutActivity.class, R.id.llt_set_about);
        about.findViewById(R.id.llt_set_clear_account).performClick();
        // The delete asks for confirmation in a dialog; the yes button of the latest dialog shown
        // is pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_yes).performClick();
        // The wait lets the delete request finish and the logout follow before the state is
        // checked.
        AppRunner.settle(1500);

        assertFalse(UserInfoManager.isLogin());
        // Signing in again under the same email makes a new user: the server no longer has the old one.
        assertTrue(AppRunner.signIn("zoe@example.com"));
        assertNotEquals(deleted, UserInfoManager.instance().getUserIntId());
    }

    @Test
    public void faqPageLoadsTheUrlThatTheStartLoaded() throws Exception {
        String server = AppRunner.startServer();
        // The start screen runs first, for 1500 ms, because the FAQ address checked below is the
        // one it loaded.
        AppRunner.follow(FirstActivity.class, new Intent(Intent.ACTION_MAIN), 1500);
        Activity faq = open(FAQDownloadActivity.class, R.id.llt_set_faq);

        WebView page = faq.findViewById(R.id.faq_webview);
        // Only the prefix up to lang= is matched, so any language value passes.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(server + "/faq.html?platform=android&lang="));
    }

    @Test
    public void anEmailLinkOnTheFaqPageOpensTheMailApp() {
        // No server is started here; the mailto handling is checked without any network.
        Activity faq = open(FAQDownloadActivity.class, R.id.llt_set_faq);

        WebView page = faq.findViewById(R.id.faq_webview);
        // The client is called directly, as a tap in the page would; a true result means the
        // WebView does not load the link itself and the app handles it.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "mailto:help@app.example"));
        Intent mail = shadowOf(faq).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        assertEquals("mailto:help@app.example", mail.getDataString());
    }

    @Test
    public void loginScreenOpensInAFreshProcess() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Built with no server, no sign-in and no earlier screen, so the screen must set itself up
        // from nothing.
        assertNotNull(login.findViewById(R.id.login_button));
    }

    @Test
    public void theUpdateServiceDownloadsTheOfferedUpdateAndOpensTheInstaller() throws Exception {
        String server = AppRunner.startServer();
        // The "Update" preference holds the address the service downloads; here it points at a
        // file on the local server.
        SharedPreferencesManager.getInstance().putString("Update", server + "/static/img/update.png");
        Robolectric.buildService(DownloadAPKService.class).create();

        Intent install = null;
        // The download finishes at an unknown moment, so the loop polls for up to 5 seconds of
        // wall time, settling 100 ms each round before checking for a started activity.
        long end = System.currentTimeMillis() + 5000;
        while (install == null && System.currentTimeMillis() < end) {
            AppRunner.settle(100);
            install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(install);
        // This MIME type marks an Android package, the type an installer intent carries.
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    /** As on a phone from Android 7, where a file:// URI that leaves the app is fatal. */
    @Test
    public void theUpdateServiceEndsItsDownloadWhereFileUrisMayNotLeaveTheApp() throws Exception {
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectFileUriExposure().penaltyDeathOnFileUriExposure().build());
        try {
            theUpdateServiceDownloadsTheOfferedUpdateAndOpensTheInstaller();
            // The extra wait lets the service clear its downloading flag after the installer has
            // been started.
            AppRunner.settle(500);
            // While this flag is set, no update is offered again.
            assertFalse(SharedPreferencesManager.getInstance().getBoolean("apk_is_downloading_or_not"));
        } finally {
            // LAX puts back a policy with no checks, so the fatal penalty cannot reach later tests
            // even when an assertion fails.
            StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
        }
    }

    @Test
    public void aUsersInfoKeepsItsFieldsThroughJavaSerialization() throws Exception {
        DetailLoginInfoBean user = new DetailLoginInfoBean();
        user.UserID = 7;
        user.token = "t7";
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(user);
        }
        DetailLoginInfoBean copy = (DetailLoginInfoBean) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();

        // Both fields set before writing must come back unchanged from the copy read out of the
        // bytes.
        assertEquals(7, copy.UserID);
        assertEquals("t7", copy.token);
    }

    /** Taps the settings row and opens the screen that it starts. */
    private static Activity open(Class<? extends Activity> screen, int row) {
        // Each call builds a fresh settings screen, so no state is shared between uses.
        Robolectric.buildActivity(SetActivityNew.class).setup().get().findViewById(row).performClick();
        Intent intent;
        // Every recorded intent up to the match is consumed and dropped; if none matches, the loop
        // ends and an AssertionError names the screen.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // Intents without a component, such as implicit ones, are skipped instead of failing
            // on a null component.
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName())) {
                return Robolectric.buildActivity(screen, intent).setup().get();
            }
        }
        throw new AssertionError(screen.getSimpleName() + " was not started");
    }
}
