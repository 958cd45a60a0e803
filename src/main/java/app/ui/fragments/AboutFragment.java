/*
 * Shows an about screen with the app name, two text blocks in an asset font, and three bordered
 * buttons for rating, sharing and feedback. onViewCreated finds every view, stores it in a field,
 * keeps the context and then calls applyTheme, which recolours those views from the night_mode and
 * theme color settings, so applyTheme depends on that lookup having run first. Each button click
 * plays a bounce animation on that button. The button's action runs only when the animation ends:
 * opening the store listing, handing a prepared share message to AdManager, or starting a mail app
 * through sendEmailTo.
 */
package app.ui.fragments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.galvitro.swahilibible.bibliatakatifu.R;

import java.util.ArrayList;

import app.ads.AdManager;
import app.analytics.events.SettingsStore;
import app.quiz.model.QuizConfig;
import app.storage.sqlite.BibleDbHelper;
import app.util.AnimationHelper;

/**
 * Registers itself as the click listener for all three buttons and tells them apart by view id in
 * onClick.
 */
public class AboutFragment extends Fragment implements View.OnClickListener {

    /**
     * Assigned in onViewCreated and null until then, so applyTheme and onClick rely on that method
     * having run.
     */
    public TextView rateButton, shareButton, feedbackButton, appNameText, contentText, supportText;
    /**
     * The list created here is emptied in onViewCreated and then replaced by the list that
     * getConfigs returns.
     */
    public ArrayList<QuizConfig> appInfos = new ArrayList<QuizConfig>();
    public ImageView logoView;
    public LinearLayout aboutContainer;
    public BibleDbHelper appInfoRepo;
    /**
     * Cached from getContext() in onViewCreated and used by applyTheme and the click handlers; the
     * share handler casts it to AppCompatActivity.
     */
    public Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The view is inflated without attaching it, because the fragment manager adds it to
        // container itself.
        return inflater.inflate(
                R.layout.about_us, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();

        // This runs on every start, so the options-menu flag is set again each time the fragment
        // is started.
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // The context is stored before applyTheme runs below, because applyTheme reads settings
        // through this field.
        context = getContext();
        appInfoRepo = BibleDbHelper.getInstance(context);
        appInfos.clear();
        appInfos = appInfoRepo.getConfigs();

        rateButton = (TextView) view.findViewById(R.id.rateBtn);
        shareButton = (TextView) view.findViewById(R.id.shareBtn);
        feedbackButton = (TextView) view.findViewById(R.id.feedbackBtn);
        logoView = (ImageView) view.findViewById(R.id.imgLogo);
        appNameText = (TextView) view.findViewById(R.id.txtAppName);
        appNameText.setText(getContext().getString(R.string.app_name));
        contentText = (TextView) view.findViewById(R.id.txtContent);
        // The font comes from the app's assets; if Georgia.ttf is missing, createFromAsset throws
        // instead of falling back.
        contentText.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "Georgia.ttf"));


        supportText = (TextView) view.findViewById(R.id.txtSupport);
        supportText.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "Georgia.ttf"));

        aboutContainer = (LinearLayout) view.findViewById(R.id.linearAboutParent);

        // This is called only after every view has been found, because applyTheme uses logoView,
        // the three buttons, the texts and aboutContainer directly.
        applyTheme();

        rateButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        feedbackButton.setOnClickListener(this);

    }


    /**
     * When night_mode is off, this branch paints white on black; when it is on, it uses the theme
     * color on white.
     */
    public void applyTheme() {
        // The setting is read on each call, so calling applyTheme again picks up a changed
        // night_mode value.
        if (!SettingsStore.getInstance(context).getBooleanVal("night_mode")) {

            logoView.setColorFilter(Color.WHITE);
            appNameText.setTextColor(Color.WHITE);
            contentText.setTextColor(Color.WHITE);
            supportText.setTextColor(Color.WHITE);

            // The cast requires the button background from the layout to be a GradientDrawable, or
            // it throws ClassCastException. setStroke(6, ...) draws a border 6 pixels wide.
            GradientDrawable rateBackground = (GradientDrawable) rateButton.getBackground();
            rateBackground.setStroke(6, Color.WHITE);
            rateBackground.setColor(Color.BLACK);
            rateButton.setTextColor(Color.WHITE);

            GradientDrawable shareBackground = (GradientDrawable) shareButton.getBackground();
            shareBackground.setStroke(6, Color.WHITE);
            shareBackground.setColor(Color.BLACK);
            shareButton.setTextColor(Color.WHITE);

            GradientDrawable feedbackBackground = (GradientDrawable) feedbackButton.getBackground();
            feedbackBackground.setStroke(6, Color.WHITE);
            feedbackBackground.setColor(Color.BLACK);
            feedbackButton.setTextColor(Color.WHITE);
            aboutContainer.setBackgroundColor(Color.BLACK);

        } else {
            appNameText.setTextColor(Color.BLACK);
            contentText.setTextColor(Color.BLACK);
            supportText.setTextColor(Color.BLACK);

            // theme_color_key falls back to #3366CC when unset. Color.parseColor accepts forms
            // such as #RRGGBB and throws IllegalArgumentException on text it cannot parse. The
            // same lookup repeats for each button's stroke and text color.
            logoView.setColorFilter(Color.parseColor(SettingsStore.getInstance(getContext()).getString("theme_color_key", "#3366CC")));

            GradientDrawable rateBackground = (GradientDrawable) rateButton.getBackground();
            rateBackground.setStroke(6, Color.parseColor(SettingsStore.getInstance(getContext()).getString("theme_color_key", "#3366CC")));
            rateBackground.setColor(Color.WHITE);
            rateButton.setTextColor(Color.parseColor(SettingsStore.getInstance(getContext()).getString("theme_color_key", "#3366CC")));

            GradientDrawable shareBackground = (GradientDrawable) shareButton.getBackground();
            shareBackground.setStroke(6, Color.parseColor(SettingsStore.getInstance(getContext()).getString("theme_color_key", "#3366CC")));
            shareBackground.setColor(Color.WHITE);
            shareButton.setTextColor(Color.parseColor(SettingsStore.getInstance(getContext()).getString("theme_color_key", "#3366CC")));

            GradientDrawable feedbackBackground = (GradientDrawable) feedbackButton.getBackground();
            feedbackBackground.setStroke(6, Color.parseColor(SettingsStore.getInstance(getContext()).getString("theme_color_key", "#3366CC")));
            feedbackBackground.setColor(Color.WHITE);
            feedbackButton.setTextColor(Color.parseColor(SettingsStore.getInstance(getContext()).getString("theme_color_key", "#3366CC")));

            aboutContainer.setBackgroundColor(Color.WHITE);

        }
    }

    @Override
    public void onClick(View view) {
        // Clicks are dispatched on the view id; an id other than the three buttons matches no case
        // and does nothing.
        int id = view.getId();
        Animation animation;

        switch (id) {
            case R.id.rateBtn:

                // AnimationHelper configures the bounce before it starts. The store link opens
                // only from onAnimationEnd, so the full bounce plays first.
                animation = AnimationUtils.loadAnimation(getContext(), R.anim.boune_anim);
                AnimationHelper.applyBounce(.2, 20, animation);
                rateButton.startAnimation(animation);

                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        try {
                            // The market: URI needs an installed app that handles it. When there
                            // is none, startActivity throws ActivityNotFoundException, and the
                            // catch shows a long toast instead of crashing.
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.scripture")));
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(context, "No app found to open the store", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                break;
            case R.id.shareBtn:
                animation = AnimationUtils.loadAnimation(context, R.anim.boune_anim);
                AnimationHelper.applyBounce(.2, 20, animation);
                shareButton.startAnimation(animation);

                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        // The message is plain text built in this order: a fixed greeting and
                        // feature list, the app_name string, the short share link from
                        // SettingsStore, and a closing request for feedback.
                        StringBuilder builder = new StringBuilder();
                        final String message = builder
                                .append("Greetings in the name of our Lord and Saviour Christ.\n" + "We have exclusively developed a new App  ")
                                .append(getContext().getResources().getString(R.string.app_name))
                                .append(".\n" + "The exclusive features of the App are not limited to the "
                                        + "following:\n\n1. Verse of the Day & Praise of the Day ( In Text & Image format)" + "\n" + "2. Powerful Quote maker with attractive HD backgrounds\n" +
                                        "3. Popular Bible quotes to send to your friends and family (Text & Image format)\n" +
                                        "4. Easily create your own highlights, bookmarks and notes\n" + "\n"
                                        + "We kindly request you to download the app in the following link\n")
                                .append(SettingsStore.getInstance(getContext()).getShareShortURL())
                                .append("\n\n#see all android & iPhone apps and send us your worthwhile feedbacks and opinions to make the app experience more relishable in your faith journey." + "\n\n"
                                        + "Awaiting your responses." + "\n\n" + "GOD BLESS YOU!!!")
                                .toString();
                        // The cast requires the hosting activity to be an AppCompatActivity, whose
                        // support fragment manager is then passed on for the dialog.
                        AdManager.showShareDialog(null, ((AppCompatActivity) context).getSupportFragmentManager(), message, 3);

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                break;
            case R.id.feedbackBtn:
                animation = AnimationUtils.loadAnimation(context, R.anim.boune_anim);
                AnimationHelper.applyBounce(.2, 20, animation);
                feedbackButton.startAnimation(animation);

                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Feedback waits for the bounce to end, like the other two buttons, and
                        // then goes through sendEmailTo.
                        sendEmailTo("feedback@scripture.example");

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                break;
        }
    }

    /**
     * Opens a mailto link whose query carries the subject, body and recipient. Catching Exception
     * covers a missing mail app as well as any other failure from startActivity, and each case
     * ends in a toast.
     */
    public void sendEmailTo(String email) {
        try {
            Intent emailIntent = new Intent(Intent.ACTION_VIEW);
            emailIntent.setType("text/plain");
            // The subject is "Feedback " followed by the app_name string and " v1.0", and the body
            // is three newlines. The recipient travels in the to parameter rather than before the
            // question mark.
            emailIntent.setData(Uri.parse("mailto:?subject=Feedback " + getContext().getResources().getString(R.string.app_name) + " v1.0" + "&body=" + "\n\n\n" + "&to=" + email));
            startActivity(emailIntent);
        } catch (Exception e) {
            Toast.makeText(getContext(), "No E-mail clients found", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

}
