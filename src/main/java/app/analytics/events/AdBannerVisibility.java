/*
 * Ad listener that controls the banner's container: it hides it when an ad opens, and on each load
 * shows or hides it according to the stored isShowAds setting.
 */
package app.analytics.events;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;

public final class AdBannerVisibility extends AdListener {
    public final LinearLayout container;
    public final Context context;

    public AdBannerVisibility(Context context, LinearLayout container) {
        this.context = context;
        this.container = container;
    }

    @Override
    public void onAdOpened() {
        container.setVisibility(View.GONE);
    }

    @Override
    public void onAdLoaded() {
        SettingsStore settings = SettingsStore.getInstance(context);
        // getBoolean falls back to true, so the banner shows unless isShowAds has been stored as
        // false.
        if (settings.prefs.getBoolean("isShowAds", true)){
            container.setVisibility(View.VISIBLE);
        } else {
            container.setVisibility(View.GONE);
        }
    }
}
