/*
 * Ad listener that toggles a banner container inside a VerseImageFragment. When an ad loads, the
 * container is shown only if the stored "isShowAds" flag is true, which is also the default when
 * it was never set. When the ad is opened, the current time is saved under "isAdClicked" and the
 * container is hidden.
 */
package app.ui.fragments;

import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;

import app.analytics.events.SettingsStore;

public class BannerAdController extends AdListener {

    public final LinearLayout adContainer;

    public final VerseImageFragment host;

    public BannerAdController(VerseImageFragment hostFragment,LinearLayout adContainer) {
        this.host = hostFragment;
        this.adContainer=adContainer;
    }

    @Override
    public void onAdLoaded() {
        boolean show = SettingsStore
                .getInstance(host.getActivity())
                .prefs
                .getBoolean("isShowAds", true);
        adContainer.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onAdOpened() {
        SettingsStore settings = SettingsStore.getInstance(host.getActivity());
        long nowMs = System.currentTimeMillis();
        settings.editor.putLong("isAdClicked", nowMs);
        settings.editor.commit();
        adContainer.setVisibility(View.GONE);
    }

}
