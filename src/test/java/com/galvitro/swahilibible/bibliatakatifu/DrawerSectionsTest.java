/*
 * Opens the drawer's sections on a freshly started MainActivity by calling showSection with each
 * section's index, and checks what each one produces against a local BibleServer that also records
 * posted questions. The idle helper advances the main looper's clock so posted work runs. openForm
 * fills the question form with a description and its first real chapter; submit clicks the button,
 * waits for the title to clear and returns the single post the server received. The tests cover
 * share, rate, privacy, forum, posting with and without a picture, the title kept for a section
 * with no screen, and exit.
 */
package com.galvitro.swahilibible.bibliatakatifu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

import app.dialog2.PostArticleDialog;
import app.testing.TestDevice;
import app.ui.fragments.ForumFragment;
import app.ui.fragments.ShareDialogFragment;
import server.BibleServer;

/** The drawer's about, privacy policy, forum, post a question and exit sections, as the user opens them. */
@RunWith(RobolectricTestRunner.class)
public class DrawerSectionsTest {
    private BibleServer server;
    private MainActivity main;

    @Before
    public void startApp() throws Exception {
        TestDevice.reset();
        server = TestDevice.startServer();
        main = TestDevice.startApp();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static void idle(int millis) {
        // idleFor runs the tasks due within the given span; with 0 it runs only those already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void aboutsShareOpensTheShareSheetWithTheAppsLink() {
        main.showSection(20);
        // Lets the section's screen be put in place before its buttons are looked up.
        idle(0);
        main.findViewById(R.id.shareBtn).performClick();
        idle(1000);
        ShareDialogFragment sheet = (ShareDialogFragment) main.getSupportFragmentManager().findFragmentByTag("share");
        // The share sheet is found by its "share" tag, and its content carries the server's app
        // link.
        assertTrue(sheet.getArguments().getString("content").contains(server.base + "/app"));
    }

    @Test
    public void aboutsRateWithoutAStoreAppSaysSoInsteadOfCrashing() {
        main.showSection(20);
        idle(0);
        // With checkActivities on, starting an activity that nothing resolves throws
        // ActivityNotFoundException, as on a device without a store app; the rate button must show
        // the toast instead.
        shadowOf(main.getApplication()).checkActivities(true);
        main.findViewById(R.id.rateBtn).performClick();
        idle(1000);
        assertEquals("No app found to open the store", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void privacyPolicyOpensItsPageFromTheServer() {
        main.showSection(21);
        // The privacy section starts WebviewActivity at once, so no idling is needed before taking
        // its intent.
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals("Privacy policy", page.getStringExtra("title"));
        WebviewActivity webview = Robolectric.buildActivity(WebviewActivity.class, page).setup().get();
        assertEquals(server.base + "/privacy", shadowOf(webview.webView).getLastLoadedUrl());
    }

    @Test
    public void forumShowsTheConfiguredForumPage() {
        main.showSection(17);
        idle(0);
        // The forum fragment sits in R.id.container.
        ForumFragment forum = (ForumFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        WebView page = forum.webView;
        assertEquals(server.base + "/forum", shadowOf(page).getLastLoadedUrl());
    }

    /** The question form, with the story chapters the start-up load stored for the chosen Bible. */
    private PostArticleDialog openForm() {
        main.showSection(18);
        PostArticleDialog form = main.postDialog;
        // The first entry is a placeholder, so the chosen Bible's story chapters start at index 1.
        assertEquals(Arrays.asList("Select Chapter", "Creation", "The Flood"), form.chapterNames);
        form.descriptionInput.setText("Who named the animals?");
        // A down touch reaches the spinner before setSelection, in the order a user's tap and pick
        // would come.
        form.chapterSpinner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Index 1 picks "Creation".
        form.chapterSpinner.setSelection(1);
        idle(0);
        return form;
    }

    private Map<String, String> submit(final PostArticleDialog form) throws Exception {
        form.submitButton.performClick();
        // The form clears its title after a post, so the wait watches for that; exactly one post
        // must then be on the server.
        TestDevice.idleUntil(() -> form.titleInput.getText().length() == 0);
        assertEquals(1, server.posts.size());
        return server.posts.get(0);
    }

    @Test
    public void aQuestionWithoutTitleIsRefusedAndAFullOneReachesTheServer() throws Exception {
        // The post's questionUser is this android_id.
        Settings.Secure.putString(main.getContentResolver(), "android_id", "device-1");
        PostArticleDialog form = openForm();
        form.submitButton.performClick();
        // An empty title is refused with a field error and no post is sent, which submit's count
        // of one confirms later.
        assertEquals("Title Cannot be empty", form.titleInput.getError().toString());

        form.titleInput.setText("Names");
        form.imageUrlInput.setText(server.base + "/wallpaper1.png");
        Map<String, String> post = submit(form);
        assertEquals("Names", post.get("questionsName"));
        assertEquals("Who named the animals?", post.get("questionsShortDes"));
        assertEquals("Creation", post.get("questionsChaptername"));
        assertEquals("device-1", post.get("questionUser"));
        assertEquals("21", post.get("questionsCategory"));
        // Upload type "2" goes with an image given as a URL; a picked picture gives "1" in the
        // test below.
        assertEquals("2", post.get("resourceImageUploadType"));
        assertEquals(server.base + "/wallpaper1.png", post.get("resourceImageName"));
    }

    @Test
    public void aSecondQuestionAsksForItsChapterAgain() throws Exception {
        PostArticleDialog form = openForm();
        form.titleInput.setText("Names");
        submit(form);
        form.titleInput.setText("Eden");
        form.descriptionInput.setText("Where was the garden?");
        form.submitButton.performClick();
        // After a post the form needs its chapter picked again.
        assertEquals("Please select the chapter", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPickedPictureGoesWithTheQuestion() throws Exception {
        shadowOf(main.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        PostArticleDialog form = openForm();
        form.titleInput.setText("Names");
        form.uploadButton.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        // 300 is the request code the picker is started with.
        assertEquals(300, pick.requestCode);
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/images/42")));
        assertEquals(View.VISIBLE, form.imageFrame.getVisibility());
        Map<String, String> post = submit(form);
        assertEquals("1", post.get("resourceImageUploadType"));
        assertEquals("42", post.get("resourceImageName"));
    }

    @Test
    public void aSectionWithoutAScreenKeepsTheTitleOfTheScreenShown() {
        main.showSection(1);
        // Section 16 starts InviteActivity rather than a screen in the container, as
        // InviteActivityTest shows, so the title of section 1 stays.
        main.showSection(16);
        assertEquals(main.sections[1], main.getTitle().toString());
    }

    @Test
    public void exitClosesTheApp() {
        main.showSection(22);
        // The exit confirmation is the latest dialog; its exit button finishes MainActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnExit).performClick();
        assertTrue(main.isFinishing());
    }
}
