package app.analytics.events;

import android.content.Context;

import java.util.ArrayList;

import app.quiz.model.QuizConfig;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

       /**
        * Ad listener whose onAdLoaded and onAdOpened overrides react to ad events; configs must hold
        * a QuizConfig at index 0.
        */
       public final class InterstitialAdCallback extends AdListener {
            public final InterstitialAd ad;
            public final ArrayList configs;
            public final Context context;

            @Override
            public void onAdLoaded() {
                // Shows the ad only when it is loaded and the first config has showInterstitialAds 1.
                if (this.ad.isLoaded() && ((QuizConfig) this.configs.get(0)).showInterstitialAds == 1) {
                    this.ad.show();
                }
            }

            @Override
            public void onAdOpened() {
                SettingsStore settings = SettingsStore.getInstance(InterstitialAdCallback.this.context);
                long currentTimeMillis = System.currentTimeMillis();
                // Stores the event time in milliseconds under this key, overwriting any earlier
                // value.
                settings.editor.putLong("isInterstitialAdClicked", currentTimeMillis);
                settings.editor.commit();
            }

            public InterstitialAdCallback(InterstitialAd ad, ArrayList configs, Context context) {
                this.ad = ad;
                this.configs = configs;
                this.context = context;
            }
        }
