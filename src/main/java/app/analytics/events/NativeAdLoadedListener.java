package app.analytics.events;

import android.app.Activity;
import android.widget.FrameLayout;

import com.galvitro.swahilibible.bibliatakatifu.R;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import b.w.z;
import c.i.b.b.a.n.k;

/**
 * Chooses the ad layout: type 1 uses the default layout, any other value the alternative one.
 */
public final class NativeAdLoadedListener implements k.b_2 {
    public final int adLayoutType;
    public final Activity activity;
    public final FrameLayout container;

    public NativeAdLoadedListener(int adLayoutType, Activity activity, FrameLayout container) {
        this.adLayoutType = adLayoutType;
        this.activity = activity;
        this.container = container;
    }

    @Override
    public void a(k unifiedNativeAd) {
        UnifiedNativeAdView adView;
        if (this.adLayoutType == 1) {
            adView = (UnifiedNativeAdView)this.activity.getLayoutInflater().inflate(R.layout.unified_ad_default, null );
        } else {
            adView = (UnifiedNativeAdView)this.activity.getLayoutInflater().inflate(R.layout.unified_ad, null );
        }
        z.a(this.activity, unifiedNativeAd, adView,container, this.adLayoutType);
    }
}
