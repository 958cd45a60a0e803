package app.analytics.events;

import android.view.View;
import android.widget.FrameLayout;

import c.i.b.b.a.b_2;

      /**
       * Hides the ad container when loading fails, so no empty space remains.
       */
      public final class BannerAdCallback extends b_2 {
            public final FrameLayout container;

            @Override
            public void a(int errorCode) {
                this.container.setVisibility(View.GONE);
            }

            @Override
            public void d() {
            }

            public BannerAdCallback(FrameLayout container) {
                super();
                this.container = container;
            }
        }
