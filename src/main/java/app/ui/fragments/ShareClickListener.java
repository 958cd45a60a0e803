/*
 * Handles the share button of the verse image dialog. It may show an interstitial ad, closes the
 * dialog and passes the bitmap given at construction to host.shareBitmap. It then logs the shared
 * text, taken from the first non-null source on the host, checked in order: verseModel,
 * quotesModel, popularVerseModel, then verseText. Events go to AnalyticsLogger in every case, and
 * to DeviceEventTracker only when a "flurry_id" is stored.
 */
package app.ui.fragments;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;

import com.flurry.android.FlurryAgent;

import app.ads.AdManager;
import app.analytics.events.AnalyticsLogger;
import app.analytics.events.DeviceEventTracker;
import app.analytics.events.SettingsStore;

public class ShareClickListener implements View.OnClickListener {

    public final VerseImageFragment host;
    public final Dialog dialog;
    public final Bitmap bitmap;

    public ShareClickListener(VerseImageFragment host, Dialog dialog, Bitmap bitmap) {
        this.host = host;
        this.dialog = dialog;
        this.bitmap = bitmap;
    }

    @Override
    public void onClick(View v) {
        // The ad call is made only when the device is online and the "isShowAds" preference, defaulting
        // to true, is set.
        if(AdManager.isOnline(host.getActivity())) {
            if (SettingsStore.getInstance(host.getActivity()).prefs.getBoolean("isShowAds", true))
                AdManager.showInterstitial(host.getActivity());
        }
        // The dialog is dismissed only while the host is attached and the dialog is still showing.
        if(host.isAdded()) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }

        // Shares the bitmap captured when this listener was created, not a new capture of the
        // view.
        host.shareBitmap(bitmap);

        // Chapter and verse indexes are zero-based here, so chapterIndex 0 and verseIndex 0 are
        // written as "1:1".
        if(host.verseModel != null){
            new AnalyticsLogger(host.getActivity()).logVersePraiseShare(new StringBuilder().append(host.verseModel.verseBody).append("\n\n- ")
                    .append(host.bibleDatabase.getBookTitle(host.verseModel.bookIndex)).append(" ").append(host.verseModel.chapterIndex + 1).append(":")
                    .append(host.verseModel.verseIndex+1)
                    .toString());

            if(!(host.appPreferences.prefs.getString("flurry_id", "").isEmpty())) {
                // The session start and end bracket the event send, so keep the send between
                // them.
                FlurryAgent.onStartSession(host.getActivity());
                new DeviceEventTracker(host.getActivity()).sendVersePraiseEvent(new StringBuilder().append(host.verseModel.verseBody).append("\n\n- ")
                        .append(host.bibleDatabase.getBookTitle(host.verseModel.bookIndex)).append(" ").append(host.verseModel.chapterIndex + 1).append(":")
                        .append(host.verseModel.verseIndex+1)
                        .toString());
                FlurryAgent.onEndSession(host.getActivity());
            }
        } else if(host.quotesModel != null){
            // Quote references use quoteChapter and quoteVerse as stored, with no +1 adjustment.
            new AnalyticsLogger(host.getActivity()).logVersePraiseShare(host.quotesModel.quoteText+"\n\n- "+host.quotesModel.quoteBook + " "+ host.quotesModel.quoteChapter+":"+host.quotesModel.quoteVerse);

            if(!(host.appPreferences.prefs.getString("flurry_id", "").isEmpty())) {
                FlurryAgent.onStartSession(host.getActivity());
                new DeviceEventTracker(host.getActivity()).sendVersePraiseEvent(host.quotesModel.quoteText+"\n\n- "+host.quotesModel.quoteBook + " "+ host.quotesModel.quoteChapter+":"+host.quotesModel.quoteVerse);
                FlurryAgent.onEndSession(host.getActivity());
            }
        } else if(host.popularVerseModel != null){
            new AnalyticsLogger(host.getActivity()).logVersePraiseShare(host.popularVerseModel.quoteText+"\n\n- "+host.popularVerseModel.name);

            if(!(host.appPreferences.prefs.getString("flurry_id", "").isEmpty())) {
                FlurryAgent.onStartSession(host.getActivity());
                new DeviceEventTracker(host.getActivity())
                        .sendVersePraiseEvent(host.popularVerseModel.quoteText+"\n\n- "+host.popularVerseModel.name);
                FlurryAgent.onEndSession(host.getActivity());
            }
        } else if(host.verseText != null) {
            // Plain verse text is logged as it is, with no reference appended.
            new AnalyticsLogger(host.getActivity()).logVersePraiseShare(host.verseText);
            if(!(host.appPreferences.prefs.getString("flurry_id", "").isEmpty())) {
                FlurryAgent.onStartSession(host.getActivity());
                new DeviceEventTracker(host.getActivity())
                        .sendVersePraiseEvent(host.verseText);
                FlurryAgent.onEndSession(host.getActivity());
            }
        }
    }
}
