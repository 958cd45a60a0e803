package app.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galvitro.swahilibible.bibliatakatifu.R;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.analytics.events.BannerAdCallback;
import app.analytics.events.BibleDatabaseHelper;
import app.analytics.events.CopyClickListener;
import app.analytics.events.DownloadImageClickListener;
import app.analytics.events.InterstitialAdCallback;
import app.analytics.events.NativeAdLoadedListener;
import app.analytics.events.QuoteMenuClickListener;
import app.analytics.events.QuotePageChangeListener;
import app.analytics.events.ResetOnDismissListener;
import app.analytics.events.ShareImageClickListener;
import app.analytics.events.SettingsStore;
import app.bookmark.ShareVersePagerAdapter;
import app.quiz.model.Article;
import app.quiz.model.Attempt;
import app.quiz.model.Contact;
import app.quiz.model.QuizAnswer;
import app.quiz.model.QuizConfig;
import app.storage.sqlite.BibleDbHelper;
import app.ui.fragments.ShareDialogFragment;

/**
 * The app's shared helpers for ads, sharing and screen measures (one static member each).
 */
public class AdManager {
    /** No interstitial is shown within this time after the user opened an ad. */
    public static final long AD_CLICK_PAUSE_MILLIS = 60 * 60 * 1000L;
    /** The text of the share pager's page on screen, which its copy and share icons use. */
    public static String currentShareText;
    /** The Bible the share pager takes book names from. */
    public static BibleDatabaseHelper bookNames;

    public static boolean isOnline(Context context) {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /** Loads an interstitial for the configured unit; its callback shows it when the configuration allows. */
    public static void showInterstitial(Activity activity) {
        ArrayList<QuizConfig> configs = BibleDbHelper.getInstance(activity).getConfigs();
        if (configs.size() > 0) {
            InterstitialAd ad = new InterstitialAd(activity);
            ad.setAdUnitId(configs.get(0).interstitialAdId);
            ad.setAdListener(new InterstitialAdCallback(ad, configs, activity));
            ad.loadAd(new AdRequest.Builder().build());
        }
    }

    /** True when no ad was opened (clickTime 0) or the last one was opened long enough ago. */
    public static boolean canShowInterstitial(long clickTime, SettingsStore settings) {
        return System.currentTimeMillis() - clickTime >= AD_CLICK_PAUSE_MILLIS;
    }

    /** Loads a native ad of the configured unit into the container; type 1 uses the default layout. */
    public static void loadNativeAd(Activity activity, FrameLayout container, int type, RecyclerView list) {
        ArrayList<QuizConfig> configs = BibleDbHelper.getInstance(activity).getConfigs();
        if (configs.size() > 0) {
            new AdLoader.Builder(activity, configs.get(0).nativeAdUnitId)
                    .forUnifiedNativeAd(new NativeAdLoadedListener(type, activity, container))
                    .withAdListener(new BannerAdCallback(container))
                    .build()
                    .loadAd(new AdRequest.Builder().build());
        }
    }

    public static void showNativeAd(Activity activity, UnifiedNativeAd ad, UnifiedNativeAdView adView, FrameLayout container, int type) {
        adView.setNativeAd(ad);
        container.removeAllViews();
        container.addView(adView);
        container.setVisibility(View.VISIBLE);
    }

    /**
     * The share pager: the given items (one list is non-null) as pages over background images,
     * opened at position, with icons to copy, download and share the page on screen.
     */
    public static void shareVerses(Context context, List<Attempt> verses, List<Contact> contacts, List<QuizAnswer> quizAnswers, List<Article> articles, int position) {
        BibleDbHelper store = BibleDbHelper.getInstance(context);
        ArrayList<QuizConfig> configs = store.getConfigs();
        bookNames = new BibleDatabaseHelper(context);
        bookNames.openDatabase();
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar);
        dialog.setContentView(R.layout.share_pager_dialog);
        ViewPager pager = (ViewPager) dialog.findViewById(R.id.sharePager);
        TextView hint = (TextView) dialog.findViewById(R.id.txtShareHint);
        Animation blink = AnimationUtils.loadAnimation(context, R.anim.hint_blink);
        pager.setAdapter(new ShareVersePagerAdapter(context, verses, contacts, quizAnswers, articles, store.getWallpapers()));
        QuotePageChangeListener pageListener = new QuotePageChangeListener(context, hint, blink, configs, verses, contacts, articles, quizAnswers);
        pager.addOnPageChangeListener(pageListener);
        pager.setCurrentItem(position);
        pageListener.onPageSelected(position);
        ImageView copy = (ImageView) dialog.findViewById(R.id.imgShareCopy);
        copy.setOnClickListener(new CopyClickListener(context, copy, configs));
        ImageView download = (ImageView) dialog.findViewById(R.id.imgShareDownload);
        download.setOnClickListener(new DownloadImageClickListener(context, download, hint, pager));
        ImageView share = (ImageView) dialog.findViewById(R.id.imgShareMenu);
        share.setOnClickListener(new QuoteMenuClickListener(context, share, hint, pager, configs));
        ImageView edit = (ImageView) dialog.findViewById(R.id.imgShareEdit);
        edit.setOnClickListener(new ShareImageClickListener(context, edit, pager));
        dialog.setOnDismissListener(new ResetOnDismissListener());
        dialog.show();
    }

    /** Shares plain text through the system's share sheet. */
    public static void shareText(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, "Share using"));
    }

    /** Opens the share sheet: shareType 1 shares the image file, 3 the text alone, 2 the text with the app's name and links. */
    public static void showShareDialog(File file, FragmentManager fragmentManager, String content, int shareType) {
        ShareDialogFragment dialog = new ShareDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("file", file);
        arguments.putString("content", content);
        arguments.putInt("shareType", shareType);
        dialog.setArguments(arguments);
        dialog.show(fragmentManager, "share");
    }

    public static float dpToPx(float dp, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static Point screenSize(Activity activity) {
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        return size;
    }

    /** The view as drawn, or null when it is missing or not laid out. */
    public static Bitmap viewToBitmap(View view) {
        if (view == null || view.getWidth() == 0 || view.getHeight() == 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
