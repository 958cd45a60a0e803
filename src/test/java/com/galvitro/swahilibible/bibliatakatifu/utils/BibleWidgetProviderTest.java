/*
 * Checks, under Robolectric, that a widget made from BibleWidgetProvider with widget_layout shows
 * a reference and a verse whose sample text begins with that reference. It then checks that a
 * click on the chapter parent view starts MainActivity with fromWidget set. The book, chapter and
 * verse extras of that intent must also lead back, through BibleDatabaseHelper, to the same title
 * and verse text. Before each test, TestDevice is reset and a bible is installed for the
 * application context.
 */
package com.galvitro.swahilibible.bibliatakatifu.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import app.analytics.events.BibleDatabaseHelper;
import app.testing.TestDevice;
import com.galvitro.swahilibible.bibliatakatifu.MainActivity;
import com.galvitro.swahilibible.bibliatakatifu.R;

/** The home-screen widget shows a random verse, and a tap opens MainActivity at it. */
@RunWith(RobolectricTestRunner.class)
public class BibleWidgetProviderTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        TestDevice.reset();
        context = RuntimeEnvironment.getApplication();
        TestDevice.installBible(context, "1");
    }

    @Test
    public void theWidgetShowsAVerseAndItsTapOpensMainActivityThere() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        View widget = widgets.getViewFor(widgets.createWidget(BibleWidgetProvider.class, R.layout.widget_layout));
        String reference = ((TextView) widget.findViewById(R.id.txtBookTitle)).getText().toString();
        String verse = ((TextView) widget.findViewById(R.id.mTxtBibleVerse)).getText().toString();
        // The sample verses name their own (one-based) reference: "Placeholder text of Genesis 1:1 ...".
        assertTrue(reference + " / " + verse, verse.startsWith("Placeholder text of " + reference + " "));

        widget.findViewById(R.id.mLinearParentChapter).performClick();
        // The click may post its work to the main looper, and idling the looper runs that work
        // before the next started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getBooleanExtra("fromWidget", false));
        BibleDatabaseHelper bible = new BibleDatabaseHelper(context);
        bible.openDatabase();
        // The extras are checked against the database rather than against fixed values, so the
        // test holds for whichever random verse the widget picked.
        String title = opened.getStringExtra("bookTitle");
        assertEquals(title, bible.getBookTitle(opened.getIntExtra("bookNum", -1)));
        assertEquals(verse, bible.getVerseText(opened.getIntExtra("bookNum", -1), opened.getIntExtra("chapterNum", -1), opened.getIntExtra("verseNum", -1)));
    }
}
