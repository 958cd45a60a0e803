/*
 * Screen that lists the verses of the day. onCreate styles the title with the user's font and sets
 * up a banner ad from the first quiz config row. It then colours the toolbar from the theme
 * setting, opens BibleDatabaseHelper and fills a RecyclerView with its verse-of-day list. The
 * adapter reports taps back to this activity through VerseClickListener, and onVerseClick opens
 * the tapped verse in a VerseImageFragment sheet. The back button only finishes the activity.
 */
package com.galvitro.swahilibible.bibliatakatifu;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdManager;

import app.quiz.listeners.VerseAdBanner;
import app.bookmark.VerseListAdapter;
import app.storage.sqlite.BibleDbHelper;
import app.ui.fragments.VerseImageFragment;
import app.quiz.model.Attempt;
import app.quiz.model.QuizConfig;
import app.analytics.events.BibleDatabaseHelper;
import app.analytics.events.SettingsStore;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class GalviTroVerseOfTheDayActivity extends AppCompatActivity implements VerseListAdapter.VerseClickListener {
    /**
     * Holds the banner. It is hidden when there is no config row, no ad id, no network, ads are
     * turned off, or canShowInterstitial returns false.
     */
    public LinearLayout adContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_verse_of_the_day);

        TextView txtTitle=findViewById(R.id.txtTitle);
        // A font_type_key below 4 means font_style_key names an asset; 4 or more treats it as a
        // file path. Both fall back to Georgia.ttf.
        txtTitle.setTypeface(SettingsStore.getInstance(this).prefs.getInt("font_type_key", 0) < 4 ? Typeface.createFromAsset(getAssets(), SettingsStore.getInstance(GalviTroVerseOfTheDayActivity.this).prefs.getString("font_style_key", "Georgia.ttf")) : Typeface.createFromFile(SettingsStore.getInstance(GalviTroVerseOfTheDayActivity.this).prefs.getString("font_style_key", "Georgia.ttf")));

        BibleDbHelper bibleDbHelper = BibleDbHelper.getInstance(this);
        ArrayList<QuizConfig> configs = bibleDbHelper.getConfigs();
        adContainer = (LinearLayout) findViewById(R.id.mLinearAdsDetail);
        if (configs.size() > 0) {
            // The first row's bannerAdId is used as the ad unit id, and an empty bannerAdId hides the ad
            // area.
            if (configs.get(0).bannerAdId.isEmpty()) {
                adContainer.setVisibility(View.GONE);
            }else{
                String adUnitId=configs.get(0).bannerAdId;
                AdView adView = new AdView(this);
                // A screen_type resource of "1" gets LEADERBOARD; otherwise landscape gets
                // FULL_BANNER and portrait gets BANNER.
                adView.setAdSize(getResources().getString(R.string.screen_type).equalsIgnoreCase("1")?AdSize.LEADERBOARD:getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE? AdSize.FULL_BANNER: AdSize.BANNER);
                adView.setAdUnitId(adUnitId);
                adView.setAdListener(new VerseAdBanner(this));
                // "isShowAds" defaults to true here, and BibleApplication also writes true at each
                // start.
                if (AdManager.isOnline(GalviTroVerseOfTheDayActivity.this) && SettingsStore.getInstance(GalviTroVerseOfTheDayActivity.this).prefs.getBoolean("isShowAds", true)) {
                    adContainer.removeAllViews();
                    adContainer.addView(adView);
                    adView.loadAd(new AdRequest.Builder().build());
                    // The ad is already loading; the last stored click time under "isAdClicked" (0
                    // if never set) only decides whether the container is shown.
                    long adClickTime = SettingsStore.getInstance(this).prefs.getLong("isAdClicked", 0);
                    adContainer.setVisibility(AdManager.canShowInterstitial(adClickTime, SettingsStore.getInstance(this)) ? View.VISIBLE : View.GONE);
                }else{
                    adContainer.setVisibility(View.GONE);
                }
            }

        }else{
            adContainer.setVisibility(View.GONE);
        }

        // Color.parseColor throws IllegalArgumentException if the stored theme colour is not a
        // valid colour string.
        findViewById(R.id.linearVerseToolbar).setBackgroundColor(Color.parseColor(SettingsStore.getInstance(this).prefs.getString("theme_color_key", "#3366CC")));

        BibleDatabaseHelper bibleDatabaseHelper=new BibleDatabaseHelper(this);
        // The database is opened before getVerseOfDay reads from it, and the same helper is passed
        // to the adapter.
        bibleDatabaseHelper.openDatabase();

        RecyclerView recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager=new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        VerseListAdapter adapter=new VerseListAdapter(this,bibleDatabaseHelper.getVerseOfDay(),bibleDatabaseHelper);
        // Without this, taps on a verse would not reach onVerseClick.
        adapter.listener = this;
        recyclerView.setAdapter(adapter);

        findViewById(R.id.linearVerseBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onVerseClick(Attempt verseModel) {
        VerseImageFragment verseSheet = new VerseImageFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("verseModel", verseModel);
        // An empty image path is passed along with the verse.
        bundle.putString("imagePath", "");
        verseSheet.setArguments(bundle);
        verseSheet.show(getSupportFragmentManager(), "");
    }
}
