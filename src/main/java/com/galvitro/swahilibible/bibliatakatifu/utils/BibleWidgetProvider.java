/*
 * Fills the home screen widgets of this provider with a random verse from the Bible database and
 * opens the app when one is tapped. onUpdate shows the first verse returned, writes its book,
 * chapter, verse and title to the SettingsStore preferences, and binds a tap to a broadcast back
 * to this provider with action ViewClicked. onReceive reads those same preference keys to build
 * the intent that starts MainActivity, so the two methods share the verse through the preferences.
 */
package com.galvitro.swahilibible.bibliatakatifu.utils;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.widget.RemoteViews;

import app.quiz.model.Question;
import app.storage.sqlite.BibleDbHelper;
import app.analytics.events.BibleDatabaseHelper;
import app.analytics.events.SettingsStore;

import com.galvitro.swahilibible.bibliatakatifu.MainActivity;
import com.galvitro.swahilibible.bibliatakatifu.R;

import java.util.ArrayList;

public class BibleWidgetProvider extends AppWidgetProvider {

    public BibleDatabaseHelper database;
    /**
     * Holds the result of the last getRandomVerse call; only its first element is used.
     */
    public ArrayList<Question> verses = new ArrayList<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        String action = intent.getAction();
        if (action.equals("ViewClicked")) {
            Intent openIntent = new Intent(context, MainActivity.class);
            // Starting an activity from a receiver context needs FLAG_ACTIVITY_NEW_TASK. Defaults
            // of 0 and Genesis are used when no verse has been stored yet.
            openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            openIntent.putExtra("bookNum", SettingsStore.getInstance(context).prefs.getInt("bookNum", 0));
            openIntent.putExtra("chapterNum", SettingsStore.getInstance(context).prefs.getInt("chapterNum", 0));
            openIntent.putExtra("bookTitle", SettingsStore.getInstance(context).prefs.getString("bookTitle", "Genesis"));
            openIntent.putExtra("verseNum", SettingsStore.getInstance(context).prefs.getInt("verseNum", 0));
            openIntent.putExtra("fromWidget", true);
            context.startActivity(openIntent);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager mgr, int[] appWidgetIds) {
        database = new BibleDatabaseHelper(context);
        database.openDatabase();
        verses.clear();
        // The returned list replaces the field, so the clear above only empties the previous list.
        verses = database.getRandomVerse();
        BibleDbHelper bibleDbHelper = new BibleDbHelper(context);
        ComponentName componentName;
        componentName = new ComponentName(context, BibleWidgetProvider.class);
        // Ids are fetched for every widget of this provider rather than taken from appWidgetIds,
        // so all instances show the same verse.
        int[] appWidgetIdsAll = mgr.getAppWidgetIds(componentName);
        for (int widgetId : appWidgetIdsAll) {
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
            // Set the text

            if (verses.size() > 0) {
                // When the query returns no verse, no widget is updated. Indices are zero-based
                // and shown plus one: book index 0, chapter index 2 and verse index 15 give the
                // book title followed by 3:16.
                remoteViews.setTextViewText(R.id.txtBookTitle, Html.fromHtml("<font color='#000000'>" + database.getBookTitle(verses.get(0).bookIndex) + " " + (verses.get(0).chapterIndex + 1) + ":" + (verses.get(0).verseIndex + 1) + "</font>"));
                remoteViews.setTextViewText(R.id.mTxtBibleVerse, verses.get(0).text);
                Intent clickIntent = new Intent(context, BibleWidgetProvider.class);
                clickIntent.setAction("ViewClicked");
                clickIntent.putExtra("bookNum", verses.get(0).bookIndex);
                clickIntent.putExtra("chapterNum", verses.get(0).chapterIndex);
                clickIntent.putExtra("bookTitle", database.getBookTitle(verses.get(0).bookIndex));
                clickIntent.putExtra("verseNum", verses.get(0).verseIndex);
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, clickIntent, 0);
                remoteViews.setOnClickPendingIntent(R.id.mLinearParentChapter, pendingIntent);
                SettingsStore settingsStore = SettingsStore.getInstance(context);
                // Each key is committed through its own getInstance call, and onReceive reads
                // these values on a tap; the loop rewrites the same values for every widget.
                settingsStore.editor.putInt("bookNum", verses.get(0).bookIndex);
                settingsStore.editor.commit();
                settingsStore = SettingsStore.getInstance(context);
                settingsStore.editor.putInt("chapterNum", verses.get(0).chapterIndex);
                settingsStore.editor.commit();
                settingsStore = SettingsStore.getInstance(context);
                settingsStore.editor.putInt("verseNum", verses.get(0).verseIndex);
                settingsStore.editor.commit();
                settingsStore = SettingsStore.getInstance(context);
                settingsStore.editor.putString("bookTitle", database.getBookTitle(verses.get(0).bookIndex));
                settingsStore.editor.commit();
                mgr.updateAppWidget(widgetId, remoteViews);


            }
        }
    }
}
