package app.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.galvitro.swahilibible.bibliatakatifu.MainActivity;
import com.galvitro.swahilibible.bibliatakatifu.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.analytics.events.SettingsStore;
import app.testing.TestDevice;
import server.BibleServer;

/** The dictionary section: downloaded once from the app's server, then browsed, filtered and read. */
@RunWith(RobolectricTestRunner.class)
public class DictionaryTest {
    private BibleServer server;
    private DictionaryFragment dictionary;

    @Before
    public void openDictionary() throws Exception {
        TestDevice.reset();
        server = TestDevice.startServer();
        // As the splash leaves it after loading the configuration (a word tap also logs to Flurry).
        SettingsStore.getInstance(RuntimeEnvironment.getApplication()).putString("flurry_id", "analytics-key");
        // Section 11 is the dictionary; idling lets the fragment attach to the container before it
        // is fetched.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.showSection(11);
        shadowOf(Looper.getMainLooper()).idle();
        dictionary = (DictionaryFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private void download() throws Exception {
        dictionary.downloadButton.performClick();
        // The wheel must show as soon as the click is handled, before any result; the wait ends
        // when the download layout is hidden.
        assertEquals(View.VISIBLE, dictionary.progressWheel.getVisibility());
        TestDevice.idleUntil(() -> dictionary.downloadLayout.getVisibility() == View.GONE);
    }

    /** The words the list shows, top to bottom. */
    private List<String> words() {
        // Idling first applies pending list updates. While cardList is hidden nothing is added, so
        // a hidden list reads as empty, and only laid-out children are read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> words = new ArrayList<>();
        for (int i = 0; dictionary.cardList.getVisibility() == View.VISIBLE && i < dictionary.cardList.getChildCount(); i++) {
            words.add(((TextView) dictionary.cardList.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        return words;
    }

    @Test
    public void beforeTheDownloadOnlyTheDownloadButtonShowsThenTheWords() throws Exception {
        assertEquals(View.VISIBLE, dictionary.downloadLayout.getVisibility());
        assertEquals(View.VISIBLE, dictionary.downloadButton.getVisibility());
        // No adapter is set before the words have been downloaded.
        assertEquals(null, dictionary.cardList.getAdapter());
        download();
        assertEquals(Arrays.asList("Aaron", "Abba", "Abel"), words());
    }

    @Test
    public void aFailedDownloadShowsTheDownloadButtonAgain() throws Exception {
        // Stopping the server before the click makes the request fail; the test waits for the
        // button, then checks the wheel is gone.
        server.stop();
        dictionary.downloadButton.performClick();
        TestDevice.idleUntil(() -> dictionary.downloadButton.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, dictionary.progressWheel.getVisibility());
        assertEquals(View.VISIBLE, dictionary.downloadLayout.getVisibility());
    }

    @Test
    public void aLetterListsTheWordsStartingWithIt() throws Exception {
        download();
        // Position 1 of the alphabet list is the second letter, B, so only the words that begin
        // with B are listed.
        dictionary.alphabetList.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(Arrays.asList("Babel", "Bethel"), words());
    }

    @Test
    public void typingFiltersTheWords() throws Exception {
        download();
        // Matching ignores case: "ab" keeps Abba and Abel but not Aaron, "abx" matches nothing and
        // shows the no-results text, and clearing the text restores every word.
        dictionary.clippingEditText.setText("ab");
        assertEquals(Arrays.asList("Abba", "Abel"), words());
        dictionary.clippingEditText.setText("abx");
        assertEquals(Arrays.asList(), words());
        assertEquals(View.VISIBLE, dictionary.noClippingsText.getVisibility());
        dictionary.clippingEditText.setText("");
        assertEquals(Arrays.asList("Aaron", "Abba", "Abel"), words());
    }

    @Test
    public void tappingAWordShowsItsMeaning() throws Exception {
        download();
        // Row 1 is Abba; the description is trimmed before it is compared.
        dictionary.cardList.getChildAt(1).performClick();
        assertEquals("Abba", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.titleText)).getText().toString());
        assertEquals("Placeholder meaning of Abba.", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.descText)).getText().toString().trim());
    }
}
