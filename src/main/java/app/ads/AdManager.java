package app.ads;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.TypedValue;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import app.analytics.events.InterstitialAdCallback;
import app.analytics.events.SettingsStore;
import app.quiz.model.QuizConfig;
import app.storage.sqlite.BibleDbHelper;

/**
 * The app's shared helpers for ads, sharing and screen measures (one static member each).
 */
public class AdManager {
    /** How long ads stay away after the user last opened one. */
    private static final long AD_PAUSE_MILLIS = 60 * 60 * 1000L;

    public static boolean isOnline(Context context) {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /** Loads an interstitial for the configured unit; its callback shows it if the config allows. */
    public static void showInterstitial(Activity activity) {
        ArrayList<QuizConfig> configs = BibleDbHelper.getInstance(activity).getHealthTips();
        if (configs.isEmpty()) {
            return;
        }
        InterstitialAd ad = new InterstitialAd(activity);
        ad.setAdUnitId(configs.get(0).key);
        ad.setAdListener(new InterstitialAdCallback(ad, configs, activity));
        ad.loadAd(new AdRequest.Builder().build());
    }

    /** True when no ad was opened (clickTime 0) or the last one was opened long enough ago. */
    public static boolean canShowInterstitial(long clickTime, SettingsStore settings) {
        return System.currentTimeMillis() - clickTime >= AD_PAUSE_MILLIS;
    }

    public static float dpToPx(float dp, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
