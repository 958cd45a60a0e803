// Stand-in for Google Mobile Ads' InterstitialAd (the SDK is not served here): a load reports
// success to its listener, and showing it, with no ad content, reports it opened and at once closed.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        // Loaded stays true after showing, unlike the SDK, where an ad shows once.
        if (loaded && adListener != null) {
            adListener.onAdOpened();
            adListener.onAdClosed();
        }
    }
}
