package app.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galvitro.swahilibible.bibliatakatifu.MainActivity;
import com.galvitro.swahilibible.bibliatakatifu.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.analytics.events.SettingsStore;
import app.storage.sqlite.BibleDbHelper;
import app.testing.TestDevice;
import server.BibleServer;

/** The quotes section: categories from the asset database, a category's quotes, and a quote's actions. */
@RunWith(RobolectricTestRunner.class)
public class QuotesTest {
    private BibleServer server;
    private MainActivity main;
    private QuotesFragment quotes;

    /** The first love quote as copied: reference, text, app name, the app's link and the website. */
    private String loveOne() {
        return "John 3:16\n\nPlaceholder quote one about love.\n\nBible v1.0\n\n" + server.base + "/app\n\nexample.org/bible";
    }

    @Before
    public void startApp() throws Exception {
        TestDevice.reset();
        server = TestDevice.startServer();
        // Starting from the splash runs the start-up load, which stores the configuration that
        // supplies the website in copied text.
        main = TestDevice.startApp();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private void openQuotes() {
        main.showSection(9);
        // idle(0) runs the queued fragment transaction without moving the clock, so the fragment
        // is in the container before it is read.
        idle(0);
        quotes = (QuotesFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The texts of one view in each row of the list, top to bottom. */
    private static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        // Reads only the child rows that are laid out, so the result is what is on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    private void openCategory(int position) throws Exception {
        quotes.quotesList.getChildAt(position).findViewById(R.id.cardView).performClick();
        // A category's quotes arrive after the click, so this polls until the quote list has rows.
        TestDevice.idleUntil(() -> quotes.clickedQuoteList.getChildCount() > 0);
    }

    /** Taps a view of a quote row; its action runs when its bounce ends. */
    private void tap(int row, int id) {
        quotes.clickedQuoteList.getChildAt(row).findViewById(id).performClick();
        // 1000ms covers the bounce before the tapped action runs.
        idle(1000);
    }

    private String clipboard() {
        return ((ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** Taps a row of the action sheet a quote's text opens. */
    private void sheetAction(int row, int action) {
        tap(row, R.id.linearContent);
        // Tapping a quote's text opens an action sheet; idle(0) lays out its rows before one is
        // clicked. In the tests below, action 0 shares and action 2 copies.
        RecyclerView actions = ShadowDialog.getLatestDialog().findViewById(R.id.myRecyclerview);
        idle(0);
        actions.getChildAt(action).findViewById(R.id.tvName).performClick();
        idle(100);
    }

    @Test
    public void categoriesShowFromTheAssetDatabase() {
        openQuotes();
        assertEquals(Arrays.asList("Love", "Faith"), texts(quotes.quotesList, R.id.text1));
        assertEquals(View.GONE, quotes.emptyText.getVisibility());
    }

    @Test
    public void openingACategoryListsItsQuotes() throws Exception {
        openQuotes();
        openCategory(0);
        assertEquals(View.GONE, quotes.quotesList.getVisibility());
        assertEquals(Arrays.asList("John 3:16", "1 John 4:8"), texts(quotes.clickedQuoteList, R.id.sliderHeading));
        assertEquals(Arrays.asList("Placeholder quote one about love.", "Placeholder quote two about love."),
                texts(quotes.clickedQuoteList, R.id.sliderMessage));
    }

    @Test
    public void copyAndTheSheetsCopyPutTheQuoteOnTheClipboard() throws Exception {
        openQuotes();
        openCategory(0);
        // Row 1 is copied first, so the clipboard holding row 0's text afterwards shows that the
        // sheet's copy replaced it with its own quote.
        tap(0, R.id.copyBtn);
        assertEquals(loveOne(), clipboard());
        tap(1, R.id.copyBtn);
        sheetAction(0, 2);
        assertEquals(loveOne(), clipboard());
    }

    @Test
    public void copyWithNoConfigurationStoredLeavesOutTheWebsite() throws Exception {
        // With the stored configuration cleared, the website is left out but the blank line before
        // it stays, so the copy ends in two line breaks.
        BibleDbHelper.getInstance(main).clearConfigs();
        openQuotes();
        openCategory(0);
        tap(0, R.id.copyBtn);
        assertEquals(loveOne().replace("example.org/bible", ""), clipboard());
        tap(1, R.id.copyBtn);
        sheetAction(0, 2);
        assertEquals(loveOne().replace("example.org/bible", ""), clipboard());
    }

    @Test
    public void aLongPressOnAQuoteOpensOnlyTheSharePager() throws Exception {
        openQuotes();
        openCategory(0);
        View content = quotes.clickedQuoteList.getChildAt(1).findViewById(R.id.linearContent);
        long down = SystemClock.uptimeMillis();
        // A down event, 1000ms of looper time, then an up event at the current time make a long
        // press; the latest dialog must be the pager, at row 1's page.
        content.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        idle(1000);
        content.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        idle(100);
        assertEquals(1, ((ViewPager) ShadowDialog.getLatestDialog().findViewById(R.id.sharePager)).getCurrentItem());
    }

    @Test
    public void theCardEffectSettingSwitchesTheRowLayout() throws Exception {
        openQuotes();
        openCategory(1);
        assertNotNull(quotes.clickedQuoteList.getChildAt(0).findViewById(R.id.cardView));
        // With card_effect off, reopening the section and the category rebuilds the rows without
        // the cardView wrapper, and the quote text still shows.
        SettingsStore.getInstance(main).putBoolean("card_effect", false);
        openQuotes();
        openCategory(1);
        assertNull(quotes.clickedQuoteList.getChildAt(0).findViewById(R.id.cardView));
        assertEquals(Arrays.asList("Placeholder quote about faith."), texts(quotes.clickedQuoteList, R.id.sliderMessage));
    }

    @Test
    public void shareOpensThePagerAtTheQuoteAndTheSheetSharesItAsText() throws Exception {
        openQuotes();
        openCategory(0);
        tap(1, R.id.shareBtn);
        Dialog pager = ShadowDialog.getLatestDialog();
        assertEquals(1, ((ViewPager) pager.findViewById(R.id.sharePager)).getCurrentItem());
        // The pager is dismissed so that the sheet opened next is the latest dialog.
        pager.dismiss();

        sheetAction(1, 0);
        ShareDialogFragment sheet = (ShareDialogFragment) main.getSupportFragmentManager().findFragmentByTag("share");
        // The sheet's share passes only the reference and the text, without the app name, link or
        // website that copying adds.
        assertEquals("1 John 4:8\n\nPlaceholder quote two about love.", sheet.getArguments().getString("content"));
    }

    @Test
    public void imageOpensTheEditorWithTheQuote() throws Exception {
        openQuotes();
        openCategory(0);
        tap(0, R.id.imageBtn);
        // The editor is found by an empty tag, and verseNameText stays null until its view exists.
        // It should show the quote, a blank line, then the reference after a dash.
        VerseImageFragment editor = (VerseImageFragment) main.getSupportFragmentManager().findFragmentByTag("");
        TestDevice.idleUntil(() -> editor.verseNameText != null);
        assertTrue(editor.verseNameText.getText().toString(),
                editor.verseNameText.getText().toString().startsWith("Placeholder quote one about love.\n\n- John 3:16"));
    }
}
