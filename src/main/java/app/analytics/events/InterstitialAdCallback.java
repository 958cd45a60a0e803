package app.analytics.events;

import android.content.Context;

import java.util.ArrayList;

import app.quiz.model.QuizConfig;
import c.i.b.b.a.b_2;
import c.i.b.b.a.i_2;

       /**
        * Ad listener whose d and e overrides react to ad events; quotes must hold a QuizConfig at
        * index 0.
        */
       public final class InterstitialAdCallback extends b_2 {
            public final i_2 ad;
            public final ArrayList quotes;
            public final Context context;

            @Override
            public void d() {
                // Calls c on the ad only when a() is true and the first config has level 1.
                if (this.ad.a() && ((QuizConfig) this.quotes.get(0)).level == 1) {
                    this.ad.a.c();
                }
            }

            @Override
            public void e() {
                SettingsStore settings = SettingsStore.getInstance(InterstitialAdCallback.this.context);
                long currentTimeMillis = System.currentTimeMillis();
                // Stores the event time in milliseconds under this key, overwriting any earlier
                // value.
                settings.editor.putLong("isInterstitialAdClicked", currentTimeMillis);
                settings.editor.commit();
            }

            public InterstitialAdCallback(i_2 ad, ArrayList quotes, Context context) {
                this.ad = ad;
                this.quotes = quotes;
                this.context = context;
            }
        }
