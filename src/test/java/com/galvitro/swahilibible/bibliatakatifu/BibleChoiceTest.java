/*
 * Tests switching and deleting Bibles from MainActivity's Bible dialog against a local
 * BibleServer, with a fresh app started for each test. The helpers open the dialog through the
 * action_bibles menu item and pick its second row, waiting until the bible_db_path setting reads
 * "2". The tests then check the downloaded file, the database path and book count, the post form's
 * chapters, the long-press delete with its fallback to Bible "1", and the text of an already open
 * chapter.
 */
package com.galvitro.swahilibible.bibliatakatifu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import app.analytics.events.BibleDatabaseHelper;
import app.analytics.events.SettingsStore;
import app.testing.TestDevice;
import app.ui.fragments.SingleBibleFragment;
import server.BibleServer;

/** From MainActivity's Bible list the user opens another Bible, or deletes a downloaded one. */
@RunWith(RobolectricTestRunner.class)
public class BibleChoiceTest {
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

    private ListView bibleList() {
        shadowOf(main).clickMenuItem(R.id.action_bibles);
        // Idles the main looper so the dialog the menu item opens is showing before its list is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return main.bibleDialog.findViewById(R.id.bibleList);
    }

    private void chooseSecondBible() throws Exception {
        ListView list = bibleList();
        // getChildAt counts laid-out rows, so index 1 is the second row on screen.
        list.getChildAt(1).performClick();
        // The chosen Bible's id stored under bible_db_path marks the switch as finished.
        TestDevice.idleUntil(() -> "2".equals(SettingsStore.getInstance(main).getString("bible_db_path")));
    }

    @Test
    public void choosingASecondBibleDownloadsAndOpensIt() throws Exception {
        assertFalse(SplashScreen.bibleFile(2).exists());
        chooseSecondBible();
        assertTrue(SplashScreen.bibleFile(2).exists());
        assertFalse(main.bibleDialog.isShowing());
        BibleDatabaseHelper bible = new BibleDatabaseHelper(main);
        assertTrue(bible.databasePath.endsWith("/databases/2/"));
        bible.openDatabase();
        // The second Bible opens with 66 books for index 0.
        assertEquals(66, bible.getBooks(0).size());
        // Post a question lists the chosen Bible's story chapters.
        main.showSection(18);
        // After the placeholder entry only the second Bible's one story chapter is listed, where
        // the first Bible lists two.
        assertEquals(Arrays.asList("Select Chapter", "The Exodus"), main.postDialog.chapterNames);
    }

    @Test
    public void longPressDeletesADownloadedBibleButNotTheDefault() throws Exception {
        chooseSecondBible();
        ListView list = bibleList();
        list.getChildAt(0).performLongClick();
        // Row 0, the default Bible, brings up no confirmation dialog.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

        list.getChildAt(1).performLongClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(SplashScreen.bibleFile(2).exists());
        assertTrue(SplashScreen.bibleFile(1).exists());
        // The recorded file length for the deleted Bible's URL, built from the loopback address
        // and the server's port, drops to "0".
        assertEquals("0", main.bibleDatabase.getBibleLengths("http://127.0.0.1:" + server.http.getAddress().getPort() + "/bible/2").get(0).fileLength);
        // The deleted Bible was open: the default one is open now.
        assertEquals("1", SettingsStore.getInstance(main).getString("bible_db_path"));
        assertTrue(main.bibleDao.databasePath.endsWith("/databases/1/"));
    }

    @Test
    public void choosingABibleWhileAChapterIsOpenShowsItsOwnWords() throws Exception {
        // A chapter is opened first so the switch happens while the reader shows Genesis.
        main.onChapterOpened("Genesis", 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        chooseSecondBible();
        shadowOf(Looper.getMainLooper()).idle();
        SingleBibleFragment page = (SingleBibleFragment) main.reader.getChildFragmentManager().getFragments().get(0);
        TextView first = page.bibleList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.sliderText);
        // The first verse row shows the second Bible's words, numbered "1.".
        assertEquals("1. Other placeholder words of Genesis 1:1 about light.", first.getText().toString());
    }
}
