/*
 * Checks three reading settings, each reached as a page of the settings dialog: card effect, font
 * size and font style. Each test changes one setting, checks the value kept in `SettingsStore`,
 * and then inspects the first verse row of the chapter shown in the reader. Before each test the
 * app opens Genesis, so a chapter with verse rows is on screen.
 */
package com.galvitro.swahilibible.bibliatakatifu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.analytics.events.SettingsStore;
import app.testing.TestDevice;
import app.ui.fragments.SingleBibleFragment;
import server.BibleServer;

/** Settings' card effect, font size and font style are stored and the open chapter is drawn with them. */
@RunWith(RobolectricTestRunner.class)
public class ReadingSettingsTest {
    private BibleServer server;
    private MainActivity main;

    @Before
    public void openGenesis() throws Exception {
        TestDevice.reset();
        server = TestDevice.startServer();
        main = TestDevice.startApp();
        // Opens Genesis at (0, 0). Idling lets the reader lay out its verse rows.
        main.onChapterOpened("Genesis", 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Opens Settings from the drawer, then the row of a settings page. */
    private Dialog openPage(int row) {
        main.showSection(19);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = ShadowDialog.getLatestDialog().findViewById(R.id.settingsList);
        // Clicking a row opens its page, which becomes the newest dialog.
        rows.findViewHolderForAdapterPosition(row).itemView.performClick();
        return ShadowDialog.getLatestDialog();
    }

    private View firstVerse() {
        // Idling first lets the reader redraw after a setting changes.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment reader = main.getSupportFragmentManager().findFragmentById(R.id.container);
        for (Fragment page : reader.getChildFragmentManager().getFragments()) {
            // The reader holds several page fragments. The resumed one with rows is the page on
            // screen, and null is returned when no page has rows.
            if (page.isResumed() && ((SingleBibleFragment) page).bibleList.getChildCount() > 0) {
                return ((SingleBibleFragment) page).bibleList.getChildAt(0);
            }
        }
        return null;
    }

    @Test
    public void cardEffectOffShowsPlainVerses() {
        // One click turns the card effect off, and the off state is stored as false.
        openPage(1).findViewById(R.id.toggleCardEffect).performClick();
        assertFalse(SettingsStore.getInstance(main).getBooleanVal("card_effect"));
        // With the card effect off, verse rows have no `cardView`.
        assertNull(firstVerse().findViewById(R.id.cardView));
    }

    @Test
    public void fontSizeIsStoredWhenTheDragStops() {
        SeekBar seekBar = openPage(2).findViewById(R.id.seekFontSize);
        // `setProgress` alone stores nothing. The size is saved only when the listener's
        // `onStopTrackingTouch` runs, so the test calls it directly. A progress of 15 is stored as
        // 20.
        seekBar.setProgress(15);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        assertEquals(20, SettingsStore.getInstance(main).getInt("font_size_key", 0));
        TextView verse = firstVerse().findViewById(R.id.sliderText);
        // The text size is in pixels, so 20 sp times `scaledDensity`.
        assertEquals(20 * main.getResources().getDisplayMetrics().scaledDensity, verse.getTextSize(), 0.01);
    }

    @Test
    public void fontStyleIsStoredAndDrawsTheVerses() {
        ListView fonts = openPage(3).findViewById(R.id.fontList);
        // Picking list item 2 stores both its position and its asset path.
        shadowOf(fonts).performItemClick(2);
        assertEquals(2, SettingsStore.getInstance(main).getInt("font_type_key", 0));
        assertEquals("fonts/American.ttf", SettingsStore.getInstance(main).getString("font_style_key"));
        TextView verse = firstVerse().findViewById(R.id.sliderText);
        // `assertSame` needs the exact `Typeface` instance that `createFromAsset` returns for that
        // path.
        assertSame(Typeface.createFromAsset(main.getAssets(), "fonts/American.ttf"), verse.getTypeface());
    }
}
