/*
 * Shows a small dialog naming a book and a chapter, with the dismiss label tinted in the theme
 * color. When the device is online it also adds a banner ad, whose unit id comes from the first
 * stored QuizConfig. A ChapterAdListener then shows or hides the ad container by the "isShowAds"
 * setting once the ad loads, and records the time when the ad is opened.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.analytics.events.SettingsStore;
import app.quiz.model.QuizConfig;
import app.storage.sqlite.BibleDbHelper;

import app.ads.AdManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import com.galvitro.swahilibible.bibliatakatifu.R;

import java.util.ArrayList;

public class ChapterReadDialog extends Dialog {

    public LinearLayout adContainer;
    public Context context;
    /**
     * Zero-based: it is shown plus one, so a chapterNumber of 0 displays as chapter 1.
     */
    public int chapterNumber;
    public String bookName;

    public ChapterReadDialog(Context context, String bookName, int chapterNumber) {
        super(context);
        this.context = context;
        this.bookName = bookName;
        this.chapterNumber = chapterNumber;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alert_chapter_read_dialog);
        TextView txtbookName = (TextView) findViewById(R.id.txtBookName);
        TextView txtChapterNo = (TextView) findViewById(R.id.txtChapterNo);
        TextView txtDismiss = (TextView) findViewById(R.id.txtDismiss);
        /* Banner ad container */
        adContainer = (LinearLayout) findViewById(R.id.topAdLayout);

        txtbookName.setText(bookName);
        // For example, chapterNumber 4 gives the chapter label, a space, then "5".
        txtChapterNo.setText(context.getResources().getString(R.string.label_chapter) + " " + (chapterNumber + 1));
        GradientDrawable drawable = (GradientDrawable) txtDismiss.getBackground();
        // The cast needs the dismiss label's background to be a GradientDrawable; it is filled
        // with the saved theme color, "#3366CC" by default.
        drawable.setColor(Color.parseColor(SettingsStore.getInstance(context).prefs.getString("theme_color_key", "#3366CC")));


        /* Banner ad Start*/
        if (AdManager.isOnline(context)) {
            ArrayList<QuizConfig> configs = new ArrayList<>();
            configs = BibleDbHelper.getInstance(context).getConfigs();
            // With no stored configs, no AdView is added, but the container below is still made
            // visible and stays empty.
            if (configs.size() > 0) {
                AdView adView = new AdView(context);
                adView.setAdUnitId(configs.get(0).bannerAdId);
                if (!context.getString(R.string.screen_type).equalsIgnoreCase("1")) {
                    int orientation = context.getResources().getConfiguration().orientation;
                }
                adView.setAdSize(AdSize.BANNER);
                // Visibility is set before the load from the network state and "isShowAds"; after
                // the ad loads, ChapterAdListener checks "isShowAds" again on the container.
                if (AdManager.isOnline(context) && SettingsStore.getInstance(context).prefs.getBoolean("isShowAds", true)) {
                    adView.setVisibility(View.VISIBLE);
                } else {
                    adView.setVisibility(View.INVISIBLE);
                }
                AdRequest.Builder requestBuilder = new AdRequest.Builder();
                requestBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
                requestBuilder.addTestDevice("A05280A5A2D3D83000B06CFD501F34EA");
                requestBuilder.addTestDevice("976C20F93AFE8BB3D3B989226A18EF17");
                // Besides the fixed ids, the device's own "android_id" value is added to the
                // request as a test device.
                String androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
                requestBuilder.addTestDevice(androidId);
                AdRequest request = requestBuilder.build();
                // The listener is attached before loadAd, so its callbacks are in place for this
                // load.
                adView.setAdListener(new ChapterAdListener(this, adContainer));
                // load the banner with the built request
                adView.loadAd(request);
                adContainer.addView(adView);
            }
            adContainer.setVisibility(View.VISIBLE);
        } else {
            adContainer.setVisibility(View.INVISIBLE);
        }
        /* Banner ad End*/

        txtDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
