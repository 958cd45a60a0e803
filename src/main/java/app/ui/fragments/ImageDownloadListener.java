/*
 * Handles the save button of the verse image dialog. It may show an interstitial ad, closes the
 * dialog and captures the host's image view as a bitmap. It then writes the bitmap as a JPEG under
 * the configured folder and logs the shared text. The text comes from the first non-null source on
 * the host, checked in order: verseModel, quotesModel, popularVerseModel, then verseText. Logging
 * happens even when no bitmap was captured.
 */
package app.ui.fragments;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

import app.ads.AdManager;
import app.analytics.events.AnalyticsLogger;
import app.analytics.events.DeviceEventTracker;
import app.analytics.events.SettingsStore;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

public class ImageDownloadListener implements View.OnClickListener {

    public final VerseImageFragment host;
    public final Dialog dialog;
    public final ImageView imageView;

    public ImageDownloadListener(VerseImageFragment host, Dialog dialog, ImageView imageView) {
        this.host = host;
        this.dialog = dialog;
        this.imageView = imageView;
    }

    @Override
    public void onClick(View v) {
        if(AdManager.isOnline(host.getActivity())) {
            if (SettingsStore.getInstance(host.getActivity()).prefs.getBoolean("isShowAds", true))
                AdManager.showInterstitial(host.getActivity());
        }
        // The dialog is dismissed only while the host fragment is still attached.
        if(host.isAdded()) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }

        // The image view is captured after the dialog is closed; a null result skips the file
        // write but not the logging below.
        Bitmap bitmap = host.captureView(imageView);

        if (bitmap != null) {
            try {
                String root = Environment.getExternalStorageDirectory().toString();
                // The folder is the external storage root, then the "folder_path" preference, then
                // "/Images/Download"; it is created on first use.
                File myDir = new File(root + "/" + SettingsStore.getInstance(host.getActivity()).prefs.getString("folder_path", "") + "/Images" + "/Download");
                if (!myDir.exists()) {
                    myDir.mkdirs();
                }
                Random generator = new Random();
                int n = generator.nextInt(10000);
                // Millis and a value from 0 to 9999, joined as text, so close saves get separate
                // names; an existing file is replaced.
                String fName = System.currentTimeMillis() + "_" + n + ".jpg";
                File file = new File(myDir, fName);
                if (file.exists()) {
                    file.delete();
                }
                try {
                    FileOutputStream out = new FileOutputStream(file);
                    // Quality 100 is the highest JPEG quality. The success toast appears only if
                    // compress, flush and close all finish without throwing.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                    out.close();
                    Toast.makeText(host.getActivity(), "Image Downloaded Successfully.", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The verse reference is built from zero-based indexes, so chapterIndex 2 and verseIndex
        // 15 produce "3:16" after the book title from bibleDatabase.
        if(host.verseModel != null){
            new AnalyticsLogger(host.getActivity()).logVersePraiseShare(new StringBuilder().append(host.verseModel.verseBody).append("\n\n- ")
                    .append(host.bibleDatabase.getBookTitle(host.verseModel.bookIndex)).append(" ").append(host.verseModel.chapterIndex + 1).append(":")
                    .append(host.verseModel.verseIndex+1)
                    .toString());

            // Event is sent only when a "flurry_id" is stored, between the session start and
            // end calls.
            if(!(host.appPreferences.prefs.getString("flurry_id", "").isEmpty())) {
                FlurryAgent.onStartSession(host.getActivity());
                new DeviceEventTracker(host.getActivity()).sendVersePraiseEvent(new StringBuilder().append(host.verseModel.verseBody).append("\n\n- ")
                        .append(host.bibleDatabase.getBookTitle(host.verseModel.bookIndex)).append(" ").append(host.verseModel.chapterIndex + 1).append(":")
                        .append(host.verseModel.verseIndex+1)
                        .toString());
                FlurryAgent.onEndSession(host.getActivity());
            }
        } else if(host.quotesModel != null){
            // Quote chapter and verse are appended exactly as stored, without the +1 applied to
            // verseModel.
            new AnalyticsLogger(host.getActivity()).logVersePraiseShare(host.quotesModel.quoteText+"\n\n- "+host.quotesModel.quoteBook + " "+ host.quotesModel.quoteChapter+":"+host.quotesModel.quoteVerse);

            if(!(host.appPreferences.prefs.getString("flurry_id", "").isEmpty())) {
                FlurryAgent.onStartSession(host.getActivity());
                new DeviceEventTracker(host.getActivity()).sendVersePraiseEvent(host.quotesModel.quoteText+"\n\n- "+host.quotesModel.quoteBook + " "+ host.quotesModel.quoteChapter+":"+host.quotesModel.quoteVerse);
                FlurryAgent.onEndSession(host.getActivity());
            }
        } else if(host.popularVerseModel != null){
            // Popular verses carry their reference as a single name, so it is appended after the
            // text with no chapter or verse numbers.
            new AnalyticsLogger(host.getActivity()).logVersePraiseShare(host.popularVerseModel.quoteText+"\n\n- "+host.popularVerseModel.name);

            if(!(host.appPreferences.prefs.getString("flurry_id", "").isEmpty())) {
                FlurryAgent.onStartSession(host.getActivity());
                new DeviceEventTracker(host.getActivity())
                        .sendVersePraiseEvent(host.popularVerseModel.quoteText+"\n\n- "+host.popularVerseModel.name);
                FlurryAgent.onEndSession(host.getActivity());
            }
        } else if(host.verseText != null) {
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
