package app.ui.fragments;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;

import app.analytics.events.AnalyticsLogger;
import app.analytics.events.DeviceEventTracker;
import app.analytics.events.SettingsStore;

/**
 * Share button handler: may show an ad, dismisses the dialog when the host asks, shares the
 * bitmap, then logs what was shared.
 */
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
        // The ad call is made only when b.w.z.c passes and the "isShowAds" preference, defaulting
        // to true, is set.
        if(b.w.z.c(host.getActivity())) {
            if (SettingsStore.getInstance(host.getActivity()).prefs.getBoolean("isShowAds", true))
                b.w.z.d(host.getActivity());
        }
        if(host.shouldDismissDialog()) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }

        // Sharing runs before analytics so a failure in logging cannot block the share.
        VerseImageFragment.shareImage(host, bitmap);

        // Only the first non-null content source is logged, checked in this order: verse, quote,
        // popular verse, plain text.
        if(host.verseModel != null){
            // Chapter and verse index are stored zero-based and shown one-based, so chapter 2
            // index 15 prints as "3:16".
            new AnalyticsLogger(host.getActivity()).logVersePraiseShare(new StringBuilder().append(host.verseModel.text).append("\n\n- ")
                    .append(host.bibleDatabase.getBookName(host.verseModel.book)).append(" ").append(host.verseModel.chapter + 1).append(":")
                    .append(host.verseModel.verseIndex+1)
                    .toString());

            // The device event goes out only when a "flurry_id" is stored; an empty value skips
            // it.
            if(!(host.appPreferences.prefs.getString("flurry_id", "").isEmpty())) {
                // c.g.a.a_2.b and c.g.a.a_2.a bracket the event send, so keep the send between
                // them.
                c.g.a.a_2.b(host.getActivity());
                new DeviceEventTracker(host.getActivity()).sendVersePraiseEvent(new StringBuilder().append(host.verseModel.text).append("\n\n- ")
                        .append(host.bibleDatabase.getBookName(host.verseModel.book)).append(" ").append(host.verseModel.chapter + 1).append(":")
                        .append(host.verseModel.verseIndex+1)
                        .toString());
                c.g.a.a_2.a(host.getActivity());
            }
        } else if(host.quotesModel != null){
            // Quote chapter and verse are printed as stored, with no one-based shift.
            new AnalyticsLogger(host.getActivity()).logVersePraiseShare(host.quotesModel.getQuote()+"\n\n- "+host.quotesModel.getBook() + " "+ host.quotesModel.getChapter()+":"+host.quotesModel.getVerse());

            if(!(host.appPreferences.prefs.getString("flurry_id", "").isEmpty())) {
                c.g.a.a_2.b(host.getActivity());
                new DeviceEventTracker(host.getActivity()).sendVersePraiseEvent(host.quotesModel.getQuote()+"\n\n- "+host.quotesModel.getBook() + " "+ host.quotesModel.getChapter()+":"+host.quotesModel.getVerse());
                c.g.a.a_2.a(host.getActivity());
            }
        } else if(host.popularVerseModel != null){
            new AnalyticsLogger(host.getActivity()).logVersePraiseShare(host.popularVerseModel.getText()+"\n\n- "+host.popularVerseModel.getReference());

            if(!(host.appPreferences.prefs.getString("flurry_id", "").isEmpty())) {
                c.g.a.a_2.b(host.getActivity());
                new DeviceEventTracker(host.getActivity())
                        .sendVersePraiseEvent(host.popularVerseModel.getText()+"\n\n- "+host.popularVerseModel.getReference());
                c.g.a.a_2.a(host.getActivity());
            }
        } else if(host.verseText != null) {
            new AnalyticsLogger(host.getActivity()).logVersePraiseShare(host.verseText);
            if(!(host.appPreferences.prefs.getString("flurry_id", "").isEmpty())) {
                c.g.a.a_2.b(host.getActivity());
                new DeviceEventTracker(host.getActivity())
                        .sendVersePraiseEvent(host.verseText);
                c.g.a.a_2.a(host.getActivity());
            }
        }
    }
}
