/*
 * Reacts to the reader's ViewPager settling on a new chapter page. Each selection may show an
 * interstitial ad, then turns looping off and updates the chapter title and arrow buttons. It also
 * records the position as last read, stops the mini player and, if text-to-speech is speaking,
 * reloads verses for the new chapter. It works directly on the public fields of the
 * FullBibleFragment passed in.
 */
package app.ui.fragments;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.ads.AdManager;
import app.analytics.events.SettingsStore;
import com.galvitro.swahilibible.bibliatakatifu.MainActivity;

public class ReaderPageListener implements ViewPager.OnPageChangeListener {

    public final FullBibleFragment reader;

    public ReaderPageListener(FullBibleFragment reader) {
        this.reader = reader;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Ads are considered unless isShowAds is stored as false; AdManager then decides from the
        // stored isInterstitialAdClicked value whether one may show now.
        if (SettingsStore.getInstance(reader.getActivity()).prefs.getBoolean("isShowAds", true)) {
            long isInterstitialAdClicked = SettingsStore.getInstance(reader.getActivity()).prefs.getLong("isInterstitialAdClicked", 0);
            boolean interstitialAdsAllowedToShow = AdManager.canShowInterstitial(isInterstitialAdClicked, SettingsStore.getInstance(reader.getActivity()));
            if (interstitialAdsAllowedToShow) {
                AdManager.showInterstitial(reader.getActivity());
            }
        }

        SettingsStore settings = SettingsStore.getInstance(reader.getActivity());
        settings.editor.putBoolean("isLoopingOn", false);
        // commit writes synchronously, so looping is off before the rest of the page change runs.
        settings.editor.commit();

        if (reader.getActivity() != null) {
            ((MainActivity) reader.getActivity()).resetIconColor();
        }
        // Pager positions are 0-based and chapters are 1-based, so position 0 shows "Chapter - 1".
        reader.chapterText.setText("Chapter - " + (position + 1));
        reader.currentVerseIndex = 0;
        reader.displayChapter = position + 1;

        // With 10 pages, position 9 hides forward, and the line below re-shows back when the
        // current item is at least 1. At item 0, back is hidden and forward is shown below.
        if(position == reader.pager.getAdapter().getCount() - 1){
            reader.forwardButton.setVisibility(View.INVISIBLE);
        } else if(reader.pager.getCurrentItem() == 0) {
            reader.backButton.setVisibility(View.INVISIBLE);
        }

        if(reader.pager.getCurrentItem() >= 1 && position < reader.pager.getAdapter().getCount()) reader.backButton.setVisibility(View.VISIBLE);
        if(position < reader.pager.getAdapter().getCount() - 1) reader.forwardButton.setVisibility(View.VISIBLE);

        reader.recordLastRead(position);

        if (reader.getActivity() != null) ((MainActivity) reader.getActivity()).stopMiniPlayer();


        reader.currentChapter = position;
        reader.showChapterReadState();

        // Speech that is already running is given the new chapter's verses.
        if(reader.tts != null && reader.tts.isSpeaking()) reader.loadVersesInBackground();

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
