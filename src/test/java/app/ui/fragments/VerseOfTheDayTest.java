/*
 * Tests VerseOfTheDayFragment, which sits in MainActivity's container after start-up, against the
 * verses and praises stored in the databases. Today's verse is the first entry of getVerseOfDay.
 * Dates are compared as dd-MM-yyyy strings, so any two times on the same day match. The tests go
 * through the read popup, whose speech runs on a Robolectric TextToSpeech shadow, then copying,
 * the show-all activity and its image editor, and the verses-of-the-day section, which is section
 * 23. Moving the stored dates back one day makes a reopened home screen add a new day.
 */
package app.ui.fragments;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import app.analytics.events.BibleDatabaseHelper;
import app.dialog2.ReadVerseDialog;
import app.quiz.model.Attempt;
import app.testing.TestDevice;
import com.galvitro.swahilibible.bibliatakatifu.GalviTroVerseOfTheDayActivity;
import com.galvitro.swahilibible.bibliatakatifu.MainActivity;
import com.galvitro.swahilibible.bibliatakatifu.R;
import server.BibleServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen: the verse and the praise of the day, their popup, copy, and the list of past verses. */
@RunWith(RobolectricTestRunner.class)
public class VerseOfTheDayTest {
    private BibleServer server;
    private MainActivity main;
    /**
     * Looked up after start-up, and looked up again after showSection replaces the container's
     * fragment.
     */
    private VerseOfTheDayFragment home;
    private BibleDatabaseHelper bible;

    @Before
    public void startApp() throws Exception {
        TestDevice.reset();
        server = TestDevice.startServer();
        main = TestDevice.startApp();
        home = (VerseOfTheDayFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        bible = main.chosenBible();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private String shown(int id) {
        return ((TextView) home.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsTodaysVerseAndPraise() {
        Attempt today = bible.getVerseOfDay().get(0);
        assertEquals(date(System.currentTimeMillis()), date(today.timestamp));
        assertEquals(today.verseBody, shown(R.id.txtVerseOfTheDay));
        // Chapter and verse indexes are zero-based, so for example chapterIndex 2 and verseIndex
        // 15 show as "<book> 3:16".
        assertEquals(bible.getBookTitle(today.bookIndex) + " " + (today.chapterIndex + 1) + ":" + (today.verseIndex + 1), shown(R.id.txtVerseBookName));
        assertTrue(shown(R.id.txtPraiseBookName), shown(R.id.txtPraiseBookName).startsWith("Psalms "));
        assertTrue(shown(R.id.txtPraiseOfTheDay), shown(R.id.txtPraiseOfTheDay).startsWith("Placeholder text of " + shown(R.id.txtPraiseBookName)));
        // The combined line is the praise, a blank line, "- " and the praise's reference.
        assertEquals(shown(R.id.txtPraiseOfTheDay) + "\n\n- " + shown(R.id.txtPraiseBookName), shown(R.id.txtPraiseName));
        // "/images/" is 8 characters long, so this compares the start of the path with the
        // server's images folder.
        assertEquals(server.base + "/images/", home.verseImagePath.substring(0, server.base.length() + 8));
    }

    @Test
    public void aNewDayBringsANewVerseAndPraiseAndKeepsTheHundredDays() {
        ArrayList<Attempt> days = bible.getVerseOfDay();
        Attempt yesterday = days.get(0);
        // 86,400,000 ms is 24 hours, so every stored verse date moves back one day and today's
        // entry becomes yesterday's.
        bible.database.execSQL("UPDATE verseofday SET currentdate = currentdate - 86400000");
        // Praises are stored through a second helper class of the same simple name, so its full
        // package is written out.
        app.storage.sqlite.BibleDatabaseHelper praises = new app.storage.sqlite.BibleDatabaseHelper(main);
        praises.openDatabase();
        praises.myDataBase.execSQL("UPDATE praiseofday SET currentdate = currentdate - 86400000");

        // Opening the home section again makes the app check the date and store a new day.
        main.showSection(0);
        shadowOf(Looper.getMainLooper()).idle();
        home = (VerseOfTheDayFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        days = bible.getVerseOfDay();
        // The list holds 100 days again after a new day is added, and the old first day moves to
        // index 1 with its shifted time.
        assertEquals(100, days.size());
        assertEquals(date(System.currentTimeMillis()), date(days.get(0).timestamp));
        assertEquals(yesterday.timestamp - 86400000, days.get(1).timestamp);
        assertEquals(days.get(0).verseBody, shown(R.id.txtVerseOfTheDay));
        // The praise store keeps a single entry, dated today.
        assertEquals(1, praises.getDailyVerses().size());
        assertEquals(date(System.currentTimeMillis()), date(praises.getDailyVerses().get(0).timestamp));
    }

    @Test
    public void readOpensThePopupThatReadsAloudAndBookmarks() {
        home.getView().findViewById(R.id.linearVerseRead).performClick();
        ReadVerseDialog popup = (ReadVerseDialog) ShadowDialog.getLatestDialog();
        assertEquals(shown(R.id.txtVerseOfTheDay), ((TextView) popup.findViewById(R.id.contextText)).getText().toString());
        assertEquals(shown(R.id.txtVerseBookName), ((TextView) popup.findViewById(R.id.bookName)).getText().toString());

        // Calls the init listener as a successful engine start would, which makes the speak button
        // visible.
        shadowOf(home.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(View.VISIBLE, popup.findViewById(R.id.speakVerseImg).getVisibility());
        popup.findViewById(R.id.speakVerseImg).performClick();
        assertEquals(home.verseOfDay.verseBody, shadowOf(home.tts).getLastSpokenText());

        popup.findViewById(R.id.bookmarkBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(popup.isShowing());
        // Bookmarking closes the popup and stops any speech.
        assertTrue(shadowOf(home.tts).isStopped());
        assertTrue(bible.isBookmarked(home.verseOfDay));
        assertEquals(home.verseOfDay.verseBody, bible.getBookmarks().get(0).verseBody);
    }

    @Test
    public void thePopupSharesTheVerseWhenNoConfigurationIsStored() {
        app.storage.sqlite.BibleDbHelper.getInstance(main).clearConfigs();
        home.getView().findViewById(R.id.linearVerseRead).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.shareBtn).performClick();
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Only the start is compared: the reference, a blank line and the verse. What follows
        // depends on the stored configuration.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(shown(R.id.txtVerseBookName) + "\n\n" + shown(R.id.txtVerseOfTheDay)));
    }

    @Test
    public void copyPutsTheVerseAndItsReferenceOnTheClipboard() {
        home.getView().findViewById(R.id.imgCopyVerse).performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying puts the verse first and the reference after "- ", the opposite order from
        // sharing.
        assertEquals(shown(R.id.txtVerseOfTheDay) + "\n\n- " + shown(R.id.txtVerseBookName),
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void showAllListsTheSeededDaysFromTodayAndYesterdayAndTurnsOneIntoAnImage() {
        home.getView().findViewById(R.id.txtShowAll).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(GalviTroVerseOfTheDayActivity.class.getName(), next.getComponent().getClassName());
        // The list activity is built from the intent that Show All started, so it gets the same
        // extras.
        GalviTroVerseOfTheDayActivity list = Robolectric.buildActivity(GalviTroVerseOfTheDayActivity.class, next).setup().get();
        RecyclerView days = list.findViewById(R.id.recyclerView);
        assertEquals(100, days.getAdapter().getItemCount());
        assertEquals("Today", row(days, 0, R.id.txtVerseDate));
        assertEquals("Yesterday", row(days, 1, R.id.txtVerseDate));
        // From the third row on, the label is a date, two days back for row 2.
        assertEquals(date(System.currentTimeMillis() - 2 * 86400000L), row(days, 2, R.id.txtVerseDate));
        assertEquals(shown(R.id.txtVerseOfTheDay), row(days, 0, R.id.txtVerseOfTheDay));
        assertEquals(shown(R.id.txtVerseBookName), row(days, 0, R.id.txtVerseBookName));
        assertNotEquals(row(days, 0, R.id.txtVerseOfTheDay), row(days, 1, R.id.txtVerseOfTheDay));

        days.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imgVerseIcon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The editor is added to the list activity's fragment manager with an empty tag.
        VerseImageFragment editor = (VerseImageFragment) list.getSupportFragmentManager().findFragmentByTag("");
        assertTrue(editor.verseNameText.getText().toString().startsWith(row(days, 1, R.id.txtVerseOfTheDay)));
    }

    @Test
    public void theVersesOfTheDaySectionListsTheDaysAndSharesOne() {
        String today = shown(R.id.txtVerseOfTheDay);
        main.showSection(23);
        shadowOf(Looper.getMainLooper()).idle();
        VerseOfDayFragment2 days = (VerseOfDayFragment2) main.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals(100, days.verseAdapter.getItemCount());
        assertEquals(today, row(days.verseList, 0, R.id.content));
        days.verseList.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.shareBtn).performClick();
        // The share button acts after a delay, so the clock is advanced one second before the
        // dialog is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        android.app.Dialog pager = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The share pager opens on item 1.
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) pager.findViewById(R.id.sharePager)).getCurrentItem());
    }

    private static String date(long time) {
        // Uses the default locale and time zone, the same as the app's clock in these tests.
        return new SimpleDateFormat("dd-MM-yyyy").format(new Date(time));
    }

    private static String row(RecyclerView list, int position, int id) {
        // Reads a bound row only; a position whose view holder is not bound returns null and fails
        // here.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }
}
