/*
 * Robolectric tests that start the app against a local BibleServer, open the share sheet through
 * AdManager.showShareDialog, tap one of its rows and check the intent that was started or the text
 * on the clipboard. Each test begins from TestDevice.reset and a fresh server. It runs
 * SplashScreen and hands the activity that the splash starts to MainActivity, so the app goes
 * through its normal start-up. The tap helper opens a new sheet every time, so a single test can
 * tap several rows in turn. The image field stays null except in the mail attachment test, which
 * writes a file before tapping.
 */
package app.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.galvitro.swahilibible.bibliatakatifu.MainActivity;
import com.galvitro.swahilibible.bibliatakatifu.R;
import com.galvitro.swahilibible.bibliatakatifu.SplashScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import app.ads.AdManager;
import app.testing.TestDevice;
import server.BibleServer;

/** The share sheet sends a verse's text, with the app's name and website, to the target the user taps. */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogFragmentTest {
    /**
     * Started before each test and stopped after it; its base URL is part of the share link that
     * the expected text contains.
     */
    private BibleServer server;
    private MainActivity main;
    /**
     * Passed as the file argument of every showShareDialog call. It is null unless a test creates
     * it before tapping.
     */
    private File image;

    @Before
    public void startApp() throws Exception {
        TestDevice.reset();
        server = TestDevice.startServer();
        final SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Waits for the splash to queue its next activity; MainActivity is then built from that
        // same intent, so it gets the extras that the splash put in.
        TestDevice.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
    }

    /** The text with the app's name, its share link from the server and its website. */
    private String sharedText() {
        // Expected text, in order: the verse, the app name with "v" and its version, server.base
        // followed by "/app", and the website, separated by blank lines.
        return "some verse\n\nBible v1.0\n\n" + server.base + "/app\n\nexample.org/bible";
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private void tap(int shareType, int row) {
        // The share type picks the payload: these tests use 1 with an image file, 2 for text with
        // the app's details appended, and 3 for the verse text alone.
        AdManager.showShareDialog(image, main.getSupportFragmentManager(), "some verse", shareType);
        // The dialog is added by a fragment transaction, which only commits once the main looper
        // runs.
        shadowOf(Looper.getMainLooper()).idle();
        ShareDialogFragment sheet = (ShareDialogFragment) main.getSupportFragmentManager().findFragmentByTag("share");
        // The row is the view id of one target in the sheet's dialog layout.
        sheet.getDialog().findViewById(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShareDialogFragment.isShowing);
    }

    @Test
    public void moreSmsAndMailSendTheTextWithTheAppsNameAndWebsite() {
        // getNextStartedActivity removes the intent it returns, so each of the three taps is
        // checked against only the intent that tap produced.
        tap(2, R.id.linearMore);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(sharedText(), send.getStringExtra(Intent.EXTRA_TEXT));

        tap(2, R.id.linearSMS);
        Intent sms = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // SMS goes out as SENDTO with an empty "smsto:" URI, and the text goes in the "sms_body"
        // extra instead of EXTRA_TEXT.
        assertEquals("smsto:", sms.getDataString());
        assertEquals(sharedText(), sms.getStringExtra("sms_body"));

        tap(2, R.id.linearMail);
        // Mail is wrapped in a chooser, so the mail intent is taken out of the chooser's
        // EXTRA_INTENT.
        Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:", mail.getDataString());
        // The subject has no "v" before the version, unlike the line inside the shared text.
        assertEquals("Bible 1.0", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(sharedText(), mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void copyLinkCopiesTheTextAndTypeThreeCopiesItAlone() {
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        tap(2, R.id.linearCopyLink);
        assertEquals(sharedText(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        tap(3, R.id.linearCopyLink);
        assertEquals("some verse", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void mailAttachesTheSharedImage() throws Exception {
        // FileProvider keeps the folders of the first test that used it for the whole JVM.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so it must be made accessible, and it is read with a
        // null instance.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        image = new File(main.getExternalCacheDir(), "verse.jpg");
        // Writes an empty file; the attachment only needs a file to exist in the external cache
        // folder that FileProvider maps.
        new FileOutputStream(image).close();
        tap(1, R.id.linearMail);
        Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpg", mail.getType());
        // The mailto: data sits on the selector, which limits the choice to mail apps, while the
        // outer intent keeps the image type and the stream.
        assertEquals("mailto:", mail.getSelector().getDataString());
        assertEquals("com.example.reader.provider", ((Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
    }

    @Test
    public void smsWithoutAMessagingAppSaysSoInsteadOfCrashing() {
        // With checkActivities on, starting an intent that no installed app handles throws, so the
        // sheet has to catch that failure and show a toast.
        shadowOf(main.getApplication()).checkActivities(true);
        tap(2, R.id.linearSMS);
        assertEquals("No SMS app found", ShadowToast.getTextOfLatestToast());
    }
}
