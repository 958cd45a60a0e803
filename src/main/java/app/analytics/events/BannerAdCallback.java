/*
 * Banner ad listener that hides the ad's container with GONE when loading fails, so the layout
 * does not keep an empty slot for it; a successful load leaves the container unchanged.
 */
package app.analytics.events;

import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;

      public final class BannerAdCallback extends AdListener {
            public final FrameLayout container;

            @Override
            public void onAdFailedToLoad(int errorCode) {
                this.container.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
            }

            public BannerAdCallback(FrameLayout container) {
                super();
                this.container = container;
            }
        }
