/*
 * Drives the reader's read-aloud and chapter-audio features through MainActivity against a local
 * BibleServer, using Robolectric's shadow speech engine and media player. Each test starts from a
 * reset device with Genesis chapter 1 open and its speech engine initialised. It then opens the
 * floating audio menu and taps one action, idling the main looper after each tap because posted
 * work only runs then. Assertions read the spoken text list, the verse adapter's speaking
 * position, the engine's rate bundle, the downloaded file with its database entry, and the media
 * player.
 */
package app.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.TextView;

import com.galvitro.swahilibible.bibliatakatifu.MainActivity;
import com.galvitro.swahilibible.bibliatakatifu.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Locale;

import app.dialog2.SpeechRateDialog;
import app.storage.sqlite.BibleDbHelper;
import app.testing.TestDevice;
import server.BibleServer;

/** Read aloud from the reader's audio menu, its speed, and the chapter's recorded audio. */
@RunWith(RobolectricTestRunner.class)
public class ReadAloudTest {
    /**
     * Local HTTP server the chapter audio is downloaded from; it is stopped after each test, and
     * in one test midway to show that a second play needs no network.
     */
    private BibleServer server;
    private MainActivity main;

    @Before
    public void openGenesis() throws Exception {
        TestDevice.reset();
        // US English is registered as available in the shadow speech engine before the app creates
        // its engine.
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        server = TestDevice.startServer();
        main = TestDevice.startApp();
        // Chapter index 0 is chapter 1, as the progress text later shows; idling lets the reader
        // and its engine be built before onInit is sent to them.
        main.onChapterOpened("Genesis", 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The device's speech engine is ready.
        shadowOf(main.reader.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Taps the audio menu button, then the action with the given id, then idles so the work the
     * tap posted, such as speaking or starting a download, has run before the test asserts.
     */
    private void menuAction(int action) {
        main.audioMenu.menuButton.performClick();
        main.findViewById(action).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void readAloudSpeaksTheVersesInOrderAndMarksTheOneRead() {
        menuAction(R.id.fabReadAloud);
        // The engine reports each verse done, and the next one is spoken, to the chapter's end.
        assertEquals(Arrays.asList("Placeholder text of Genesis 1:1 about light.", "Placeholder text of Genesis 1:2 about water.",
                "Placeholder text of Genesis 1:3 about word.", "Placeholder text of Genesis 1:4 about peace.",
                "Placeholder text of Genesis 1:5 about love."), shadowOf(main.reader.tts).getSpokenTextList());
        // The progress text is the current verse over the total, so after the fifth of five verses
        // it reads 5/5.
        assertEquals("Chapter 1 : 5/5", ((TextView) main.findViewById(R.id.txtSpeakerProgress)).getText().toString());
        // speakingPosition is a zero-based adapter position, so 4 is verse 5, the last one spoken.
        assertEquals(4, currentAdapter().speakingPosition);
        assertEquals(View.GONE, main.speakerPanel.getVisibility());
    }

    @Test
    public void readAloudSpeaksTheChapterTheArrowsMovedTo() throws Exception {
        main.reader.forwardButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        menuAction(R.id.fabReadAloud);
        // Genesis 2 has four verses, so waiting for four spoken texts waits for the whole chapter,
        // and they must come from chapter 2, not the chapter 1 opened in setup.
        TestDevice.idleUntil(() -> shadowOf(main.reader.tts).getSpokenTextList().size() == 4);
        assertEquals("Placeholder text of Genesis 2:1 about grace.", shadowOf(main.reader.tts).getSpokenTextList().get(0));
        assertEquals("Placeholder text of Genesis 2:4 about light.", shadowOf(main.reader.tts).getLastSpokenText());
    }

    /**
     * The reader keeps several chapter pages as child fragments, and only the one whose
     * pagePosition equals the pager's current item is on screen. Every child is cast to
     * SingleBibleFragment, and the test fails with an AssertionError if none matches.
     */
    private app.bookmark.VerseAdapter currentAdapter() {
        for (androidx.fragment.app.Fragment page : main.reader.getChildFragmentManager().getFragments()) {
            SingleBibleFragment chapter = (SingleBibleFragment) page;
            if (chapter.pagePosition == main.reader.pager.getCurrentItem()) {
                return chapter.verseAdapter;
            }
        }
        throw new AssertionError("no page shown");
    }

    @Test
    public void theSpeechRateChosenIsTheRateUsed() throws Exception {
        menuAction(R.id.fabSpeechRate);
        SpeechRateDialog dialog = (SpeechRateDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.rbSpeechtwox).performClick();
        // TextToSpeech keeps the rate given to setSpeechRate in its private mParams bundle with no
        // getter, so the test reads that bundle by reflection and checks the value the 2x option
        // stores.
        Field params = TextToSpeech.class.getDeclaredField("mParams");
        params.setAccessible(true);
        Bundle rate = (Bundle) params.get(main.reader.tts);
        assertEquals(250, rate.getInt(TextToSpeech.Engine.KEY_PARAM_RATE));
    }

    @Test
    public void chapterAudioIsDownloadedOnceRecordedAndPlayed() throws Exception {
        // This is the path chapter 1's download is expected to be saved to. ShadowMediaPlayer
        // throws for a data source with no registered media info, so info with a 1000 ms duration
        // and no preparation delay is added for it first.
        File mp3 = new File(Environment.getDataDirectory() + "" + Environment.getDataDirectory()
                + "/" + main.getPackageName() + "/.1/1/1.mp3");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mp3.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        menuAction(R.id.fabChapterAudio);
        TestDevice.idleUntil(() -> main.mediaPlayer != null);
        assertTrue(main.mediaPlayer.isPlaying());
        // The same 834 bytes are expected on disk and, as a string, in the audio entry keyed by
        // the chapter's URL on the server.
        assertEquals(834, mp3.length());
        assertEquals("834", BibleDbHelper.getInstance(main).getAudioEntries(server.base + "/audio/1/1.mp3").get(0).fileLength);

        // With the server stopped and the player closed, a second play can only succeed from the
        // file already on disk, which shows the audio is downloaded once.
        server.stop();
        main.stopMiniPlayer();
        menuAction(R.id.fabChapterAudio);
        assertTrue(main.mediaPlayer.isPlaying());
    }

    @Test
    public void chapterAudioSentWithNoLengthIsPlayedAndItsLengthRecorded() throws Exception {
        byte[] recording = java.nio.file.Files.readAllBytes(new File("stubs/server/data/audio/1/1.mp3").toPath());
        // A length of 0 in sendResponseHeaders makes the JDK HTTP server send the body chunked
        // with no Content-Length, so the app cannot learn the size from headers. The body is the
        // chapter 1 recording, and 834 must still be recorded, counted from the bytes received.
        server.http.createContext("/audio/1/2.mp3", exchange -> {
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(recording);
            exchange.close();
        });
        File mp3 = new File(Environment.getDataDirectory() + "" + Environment.getDataDirectory()
                + "/" + main.getPackageName() + "/.1/1/2.mp3");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mp3.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        main.reader.forwardButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        menuAction(R.id.fabChapterAudio);
        TestDevice.idleUntil(() -> main.mediaPlayer != null);
        assertFalse(main.reader.downloadDialog.isShowing());
        assertEquals("834", BibleDbHelper.getInstance(main).getAudioEntries(server.base + "/audio/1/2.mp3").get(0).fileLength);
    }

    @Test
    public void leavingTheReaderShutsItsSpeechEngineDown() {
        // The engine is taken before the switch, so the check is made on the instance the reader
        // held.
        TextToSpeech tts = main.reader.tts;
        main.showSection(6);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(tts).isShutdown());
    }

    @Test
    public void aChapterWithNoRecordingClosesTheDownloadRing() throws Exception {
        main.reader.forwardButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The server's answer comes before the app goes on: the download fails at once.
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            Thread download = new Thread(task);
            download.start();
            try {
                download.join();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        menuAction(R.id.fabChapterAudio);
        TestDevice.idleUntil(() -> !main.reader.downloadDialog.isShowing());
        assertFalse(main.reader.downloadDialog.isShowing());
        assertNull(main.mediaPlayer);
    }
}
