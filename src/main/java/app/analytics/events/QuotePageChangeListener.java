/*
 * Reacts to each page selection in a quote pager. It animates and shows an online-only text view
 * or hides it, may show an interstitial ad, and builds the selected page's text from whichever
 * list was supplied, indexed by page position. The copy, menu, share-image and share-menu
 * listeners read AdManager.currentShareText later, so their output follows the page most recently
 * selected here.
 */
package app.analytics.events;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import app.quiz.model.Attempt;
import app.quiz.model.Contact;
import app.quiz.model.QuizAnswer;
import app.quiz.model.Article;
import app.quiz.model.QuizConfig;
import app.ads.AdManager;
import app.util.AnimationHelper;

/**
 * Updates the shared text in AdManager.currentShareText on each page change; exactly one list is expected non-null,
 * checked in order verses, contacts, articles, quizAnswers.
 */
public final class QuotePageChangeListener implements ViewPager.OnPageChangeListener {
    public final Context context;
    public final TextView textView;
    public final Animation animation;
    public final ArrayList adConfigs;
    public final List verses;
    public final List contacts;
    public final List articles;
    public final List quizAnswers;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        String item;

        if(AdManager.isOnline(context))
        {
            textView.startAnimation(animation);
            textView.setVisibility(View.VISIBLE);
        }
        else
        {
            // When offline, the animation is cancelled and the view is hidden, so the view is
            // shown only while online.
            animation.cancel();
            textView.setVisibility(View.INVISIBLE);
        }

         // adConfigs needs at least one QuizConfig before any ad can show; an empty list skips the
         // ad check entirely.
         if(AdManager.isOnline(context) && adConfigs.size() > 0)
        {
            // Shows an interstitial every interstitialCount pages after the first; e.g. interstitialCount 5 fires at positions 5, 10,
            // 15. An interstitialCount of 0 throws on the modulo.
            if(((QuizConfig)adConfigs.get(0)).showInterstitialAds == 1
                    && position != 0 && (position % ((QuizConfig)adConfigs.get(0)).interstitialCount == 0)
                    && SettingsStore.getInstance(context).prefs.getBoolean("isShowAds", true)) {
                    // Reached only when the isShowAds setting, read with a default of true, is
                    // set. Context is cast to Activity, so this listener must be built with an
                    // Activity.
                    AdManager.showInterstitial((Activity) context);
            }
        }
        if(verses != null)
        {
            StringBuilder builder = new StringBuilder();
            // Builds the verse text, three line breaks, the book name from AdManager.bookNames
            // through appendBookName, then chapter:verse with both zero-based indexes raised by
            // one; e.g. chapterIndex 2 and verseIndex 15 give 3:16.
            builder.append(((Attempt)verses.get(position)).verseBody + "\n\n\n");
            AnimationHelper.appendBookName(AdManager.bookNames, ((Attempt)verses.get(position)).bookIndex, builder, " ");
            builder.append((((Attempt)verses.get(position)).chapterIndex + 1)
                    + ":" + (((Attempt)verses.get(position)).verseIndex + 1));
            item = builder.toString();
        }
        else if(contacts != null)
        {
            // A contact gives its quote text, three line breaks, then its name.
            item = ((Contact)contacts.get(position)).quoteText + "\n\n\n" + ((Contact)contacts.get(position)).name;
        }
        else if(articles != null)
        {
            // An article gives its text, then book chapter:verse; e.g. book John, chapter 3 and
            // verse 16 give John 3:16.
            item = ((Article)articles.get(position)).quoteText + "\n\n\n" + ((Article)articles.get(position)).quoteBook + " "
                    + (((Article)articles.get(position)).quoteChapter  + ":")
                    + ((Article)articles.get(position)).quoteVerse;
        }
        else
        {
            // answer holds the correct option number as text; any value other than 1 to 4 leaves
            // correctOption as the empty string, so only the question and two line breaks are
            // shared.
            String correctOption = "";
            if(((QuizAnswer)quizAnswers.get(position)).answer.equals("1"))
            {
                correctOption = ((QuizAnswer)quizAnswers.get(position)).option1;
            }
            else if(((QuizAnswer)quizAnswers.get(position)).answer.equals("2"))
            {
                correctOption = ((QuizAnswer)quizAnswers.get(position)).option2;
            }

            else if(((QuizAnswer)quizAnswers.get(position)).answer.equals("3"))
            {
                correctOption = ((QuizAnswer)quizAnswers.get(position)).option3;
            }

            else if(((QuizAnswer)quizAnswers.get(position)).answer.equals("4"))
            {
                correctOption = ((QuizAnswer)quizAnswers.get(position)).option4;
            }

            item = ((QuizAnswer)quizAnswers.get(position)).question + "\n\n"
                    + correctOption;
        }
        AdManager.currentShareText = item;
    }

    /**
     * At least one of verses, contacts, articles or quizAnswers must be non-null and cover every
     * page position, since the last branch reads quizAnswers without a check.
     */
    public QuotePageChangeListener(Context context, TextView textView, Animation animation, ArrayList adConfigs, List verses, List contacts, List articles, List quizAnswers) {
        this.context = context;
        this.textView = textView;
        this.animation = animation;
        this.adConfigs = adConfigs;
        this.verses = verses;
        this.contacts = contacts;
        this.articles = articles;
        this.quizAnswers = quizAnswers;
    }
}
