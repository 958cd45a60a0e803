/*
 * Receives a loaded unified native ad, inflates an ad view layout chosen by adLayoutType, and
 * hands the ad, that view and the target container to AdManager.showNativeAd for display.
 */
package app.analytics.events;

import android.app.Activity;
import android.widget.FrameLayout;

import com.galvitro.swahilibible.bibliatakatifu.R;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import app.ads.AdManager;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public final class NativeAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public final int adLayoutType;
    public final Activity activity;
    public final FrameLayout container;

    public NativeAdLoadedListener(int adLayoutType, Activity activity, FrameLayout container) {
        this.adLayoutType = adLayoutType;
        this.activity = activity;
        this.container = container;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        UnifiedNativeAdView adView;
        // adLayoutType 1 picks unified_ad_default; any other value, e.g. 0 or 2, picks unified_ad,
        // and the same value is passed on to showNativeAd.
        if (this.adLayoutType == 1) {
            adView = (UnifiedNativeAdView)this.activity.getLayoutInflater().inflate(R.layout.unified_ad_default, null );
        } else {
            adView = (UnifiedNativeAdView)this.activity.getLayoutInflater().inflate(R.layout.unified_ad, null );
        }
        AdManager.showNativeAd(this.activity, unifiedNativeAd, adView,container, this.adLayoutType);
    }
}
