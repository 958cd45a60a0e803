/*
 * Lists quiz questions from a list of QuizAnswer entries. Some positions are drawn with a second
 * layout that also holds a native ad container. getItemViewType picks those positions from the
 * "quizNativeAdRow" preference, or from a fixed spacing of three when that preference is 0.
 * onCreateViewHolder and onBindViewHolder then inflate and fill the matching holder, styling text
 * from preferences. Each bind advances one shared palette index, so card colours follow bind order
 * rather than position. Both holders work out the correct option's text into a shared field. They
 * then either share the row through AdManager.shareVerses or copy a composed text to the
 * clipboard. The ad holder runs its read, share and copy actions only after a bounce animation
 * ends.
 */
package app.bookmark;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.storage.sqlite.BibleDbHelper;
import app.dialog2.ChapterSelectionDialog.ChapterSelectionListener;
import app.quiz.model.QuizAnswer;
import app.quiz.model.QuizConfig;
import app.analytics.events.ColorPalette;
import app.analytics.events.SettingsStore;
import app.ads.AdManager;
import app.util.AnimationHelper;

import com.galvitro.swahilibible.bibliatakatifu.R;

import java.util.ArrayList;
import java.util.List;

public class QuizAnswerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for preferences, inflation, font assets, string resources, the clipboard service and
     * the share and ad calls.
     */
    public Activity activity;
    /**
     * Every adapter position, ad rows included, maps to the same index in this list.
     */
    public List<QuizAnswer> answers;
    public BibleDbHelper dbHelper;
    public String fontColor;
    /**
     * Handed to AdManager.loadNativeAd when an ad row is bound.
     */
    public RecyclerView recyclerView;
    public SettingsStore prefs;
    /**
     * Read once in the constructor. A value of 0 or less leaves the layout's own text size.
     */
    public int fontSize;
    /**
     * onCreateViewHolder treats any type other than viewTypeItem as an ad row.
     */
    public int viewTypeItem=0,viewTypeAd=1;
    /**
     * Shared by all rows and advanced on every bind that takes the palette branch, wrapping to 0
     * after the last palette entry. With five colours and the index at 4, the next bind uses
     * colour 4 and the one after uses colour 0. Rebinding a row after scrolling can therefore give
     * it a different colour.
     */
    public int currentColorIndex;
    public ArrayList<QuizConfig> configRows = new ArrayList<>();
    /**
     * Written by every click handler in both holders from the tapped row's answer code. A code
     * other than "1" to "4" leaves it holding its previous value.
     */
    public String correctAnswer="";

    public QuizAnswerAdapter(Activity act, List<QuizAnswer> record,RecyclerView view,FragmentManager fm) {
        this.answers = record;
        this.activity = act;
        recyclerView=view;
        if (activity instanceof ChapterSelectionListener) {
            ChapterSelectionListener listener = (ChapterSelectionListener) activity;
        }
        prefs=SettingsStore.getInstance(activity);
        dbHelper = BibleDbHelper.getInstance(activity);
        configRows.clear();
        // This replaces the list created at the field. The copy actions end with configRows.get(0)'s
        // shareWebsiteUrl when the list is not empty.
        configRows = dbHelper.getConfigs();

        //read sharedprefrence values
        fontSize = prefs.prefs.getInt("font_size_key", 0);
        prefs.prefs.getInt("font_type_key", 0);
        // Read only here, so a later change to this preference is not seen by an adapter that
        // already exists. An empty string keeps the layout's text colour.
        fontColor = prefs.prefs.getString("font_color_key", "");
        prefs.prefs.getString("font_background_color_key", "");

    }

    /**
     * With quizNativeAdRow set to N, the ad rows are position N - 1 and every position above N
     * whose remainder modulo N is 2. For N = 5 that gives 4, 7, 12, 17 and so on. For N = 1 there
     * are none, and for N = 2 only position 1. When N is 0, the ad rows are 2 and every position
     * above 3 with remainder 2 modulo 3, that is 2, 5, 8, 11. Position 0 is never an ad row in
     * either branch. The preference is read afresh on every call.
     */
    @Override
    public int getItemViewType(int position) {

        if(SettingsStore.getInstance(activity).prefs.getInt("quizNativeAdRow", 0)!=0)
        {
            //repeat % row of native quiz ad
            if(position!=0 &&  position==SettingsStore.getInstance(activity).prefs.getInt("quizNativeAdRow", 0)-1)
            {
                return viewTypeAd;
            }
            else if(position!=0 &&  position>SettingsStore.getInstance(activity).prefs.getInt("quizNativeAdRow", 0) && position%SettingsStore.getInstance(activity).prefs.getInt("quizNativeAdRow", 0)==2)
            {
                return viewTypeAd;
            }
            else
            {
                return viewTypeItem;
            }

        }
        else
        {
            //native ad for quiz answer show in 3rd position and after each 3 row listing
            if(position!=0 &&  position==2)
            {
                return viewTypeAd;
            }
            else if(position!=0 &&  position>3 && position%3==2)
            {
                return viewTypeAd;
            }
            else
            {
                return viewTypeItem;
            }
        }
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // The branch is chosen from holder.getItemViewType(), not from getItemViewType(position).
        // The two must agree, or the cast to the other holder type fails.
        if(holder.getItemViewType()==viewTypeItem)
        {
            AnswerViewHolder answerHolder = (AnswerViewHolder) holder;
            // Ad rows also show a question, so both branches read answers at the same position.
            QuizAnswer answer = answers.get(position);
            answerHolder.contentView.setText(answer.question);

            if (fontSize > 0) {
                answerHolder.contentView.setTextSize(fontSize);
            }

            // Below 4, font_style_key is treated as an asset file name. Otherwise it is treated as
            // a file-system path. Either way the default is "Georgia.ttf", and the preference is
            // reread on each bind, unlike the font size.
            if (SettingsStore.getInstance(activity).prefs.getInt("font_type_key", 0) < 4)
            {
                answerHolder.contentView.setTypeface(Typeface.createFromAsset(activity.getAssets(), SettingsStore.getInstance(activity).prefs.getString("font_style_key", "Georgia.ttf")));
            }
            else
            {
                answerHolder.contentView.setTypeface(Typeface.createFromFile(SettingsStore.getInstance(activity).prefs.getString("font_style_key", "Georgia.ttf")));
            }
            if (!fontColor.isEmpty()) {
                // Color.parseColor throws IllegalArgumentException if the stored string is not a
                // colour it understands.
                answerHolder.contentView.setTextColor(Color.parseColor(fontColor));
            }

            // When night_mode is stored as false, the row and card are black and the palette index
            // does not move. When it is true or unset, the row takes the palette colour.
            if (!SettingsStore.getInstance(activity).prefs.getBoolean("night_mode", true)) {
                answerHolder.bookmarkLayout.setBackgroundColor(Color.BLACK);
                answerHolder.cardView.setCardBackgroundColor(Color.BLACK);
            } else {
                answerHolder.bookmarkLayout.setBackgroundColor(Color.parseColor(ColorPalette.paletteColors[currentColorIndex]));
                answerHolder.cardView.setCardBackgroundColor(Color.parseColor(ColorPalette.paletteColors[currentColorIndex]));

                if ((ColorPalette.paletteColors.length - 1) == currentColorIndex) {
                    currentColorIndex = 0;
                } else {
                    currentColorIndex = currentColorIndex + 1;
                }
            }

            //padding to last item
            int lastItem = answers.size()-1;
            // The reset in the other branch matters because holders are recycled. A holder that
            // was once the last row would otherwise keep its 150-pixel bottom padding at other
            // positions.
            if (position == lastItem) {
                answerHolder.bookmarkParentLayout.setPadding(0,0,0,150);
            }else {
                answerHolder.bookmarkParentLayout.setPadding(0,0,0,0);
            }

        }
        else
        {
            // This branch repeats the item styling above and shares the same palette index, so ad
            // rows also consume a colour.
            AdAnswerViewHolder adRowHolder = (AdAnswerViewHolder) holder;
            QuizAnswer answer = answers.get(position);
            adRowHolder.contentView.setText(answer.question);

            if (fontSize > 0) {
                adRowHolder.contentView.setTextSize(fontSize);
            }

            if (SettingsStore.getInstance(activity).prefs.getInt("font_type_key", 0) < 4)
            {
                adRowHolder.contentView.setTypeface(Typeface.createFromAsset(activity.getAssets(), SettingsStore.getInstance(activity).prefs.getString("font_style_key", "Georgia.ttf")));
            }
            else
            {
                adRowHolder.contentView.setTypeface(Typeface.createFromFile(SettingsStore.getInstance(activity).prefs.getString("font_style_key", "Georgia.ttf")));
            }
            if (!fontColor.isEmpty()) {
                adRowHolder.contentView.setTextColor(Color.parseColor(fontColor));
            }

            if (!SettingsStore.getInstance(activity).prefs.getBoolean("night_mode", true)) {
                adRowHolder.bookmarkLayout.setBackgroundColor(Color.BLACK);
                adRowHolder.cardView.setCardBackgroundColor(Color.BLACK);
            } else {
                adRowHolder.bookmarkLayout.setBackgroundColor(Color.parseColor(ColorPalette.paletteColors[currentColorIndex]));
                adRowHolder.cardView.setCardBackgroundColor(Color.parseColor(ColorPalette.paletteColors[currentColorIndex]));

                if ((ColorPalette.paletteColors.length - 1) == currentColorIndex) {
                    currentColorIndex = 0;
                } else {
                    currentColorIndex = currentColorIndex + 1;
                }

            }


            //padding to last item
            int lastItem = answers.size()-1;
            if (position == lastItem) {
                adRowHolder.bookmarkParentLayout.setPadding(0,0,0,150);
            }else {
                adRowHolder.bookmarkParentLayout.setPadding(0,0,0,0);
            }


            //show ad ad container should be visible
            if(AdManager.isOnline(activity))
            {
                adRowHolder.adContainer.setVisibility(View.VISIBLE);
                adRowHolder.adContainer.setPadding(20,15,20,15);
                // A new native ad load is requested each time an ad row is bound while online.
                AdManager.loadNativeAd(activity,adRowHolder.adContainer,2,recyclerView);
            }
            else
            {
                adRowHolder.adContainer.setVisibility(View.GONE);
            }




        }


    }


    @Override
    public int getItemCount() {
        // Ad rows do not add positions; they replace the layout of an answer's own row. Ten
        // answers give ten rows, some of them ad rows.
        return answers.size();
    }


    /**
     * Both layouts are inflated without a parent view. The view type alone decides which holder
     * class is built, and onBindViewHolder casts on that same type.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if(viewType==viewTypeItem)
        {
            View view =  LayoutInflater.from(activity).inflate(R.layout.quiz_answer_item, null);
            return new AnswerViewHolder(view);
        }
        else
        {

            View view =  LayoutInflater.from(activity).inflate(R.layout.quiz_answer_item_ad, null);
            return new AdAnswerViewHolder(view);
        }


    }


    /**
     * Plain row holder. Read, share and a tap on the text all share the row, copy puts composed
     * text on the clipboard, and a long press on the text also shares.
     */
    public class AnswerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {


        public TextView contentView, copyButton, shareButton,readButton;
        public LinearLayout bookmarkLayout, bookmarkParentLayout;
        public CardView cardView;

        public AnswerViewHolder(View v) {
            super(v);

            contentView = v.findViewById(R.id.content);
            cardView = v.findViewById(R.id.cardView);
            shareButton = v.findViewById(R.id.shareBtn);
            copyButton = v.findViewById(R.id.copyBtn);
            readButton = v.findViewById(R.id.readBtn);
            bookmarkLayout = v.findViewById(R.id.linearBookmark);
            bookmarkParentLayout = v.findViewById(R.id.linearBookmarkParent);

            readButton.setOnClickListener(this);
            copyButton.setOnClickListener(this);
            shareButton.setOnClickListener(this);
            contentView.setOnClickListener(this);
            contentView.setOnLongClickListener(this);
        }

        /**
         * readBtn, shareBtn and content fall through to the same code. The answer code "1" to "4"
         * selects option1 to option4 before the share call.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.readBtn:
                case R.id.shareBtn:
                case R.id.content:

                    //keep the text of the correct answer
                    if(answers.get(getAdapterPosition()).answer.equals("1"))
                    {
                        correctAnswer=answers.get(getAdapterPosition()).option1;
                    }
                    else if(answers.get(getAdapterPosition()).answer.equals("2"))
                    {
                        correctAnswer=answers.get(getAdapterPosition()).option2;
                    }
                    else if(answers.get(getAdapterPosition()).answer.equals("3"))
                    {
                        correctAnswer=answers.get(getAdapterPosition()).option3;
                    }
                    else if(answers.get(getAdapterPosition()).answer.equals("4"))
                    {
                        correctAnswer=answers.get(getAdapterPosition()).option4;
                    }


                    // The share call gets the whole list and the adapter position, not the option
                    // text held in correctAnswer.
                    AdManager.shareVerses(activity,null,null,answers,null, getAdapterPosition());

                    break;

                case R.id.copyBtn:

                    //copy title and correct answer
                    final ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);

                    if(answers.get(getAdapterPosition()).answer.equals("1"))
                    {
                        correctAnswer=answers.get(getAdapterPosition()).option1;
                    }
                    else if(answers.get(getAdapterPosition()).answer.equals("2"))
                    {
                        correctAnswer=answers.get(getAdapterPosition()).option2;
                    }
                    else if(answers.get(getAdapterPosition()).answer.equals("3"))
                    {
                        correctAnswer=answers.get(getAdapterPosition()).option3;
                    }
                    else if(answers.get(getAdapterPosition()).answer.equals("4"))
                    {
                        correctAnswer=answers.get(getAdapterPosition()).option4;
                    }


                    // For a question "Q" whose code "2" selects option2 "B", the text is "Q", a
                    // blank line, "B", a blank line, the app name with " v1.0", a blank line, the
                    // shareShortURL preference and a blank line. An unset short URL leaves that
                    // part empty.
                    StringBuilder copyBuilder = new StringBuilder();
                    copyBuilder.append(answers.get(getAdapterPosition()).question);
                    copyBuilder.append("\n\n");

                    copyBuilder.append(correctAnswer);
                    copyBuilder.append("\n\n");
                    copyBuilder.append(activity.getResources().getString(R.string.app_name));
                    copyBuilder.append(" v");
                    copyBuilder.append("1.0");
                    copyBuilder.append("\n\n");
                    SettingsStore pref = SettingsStore.getInstance(activity);
                    String link = pref.prefs.getString("shareShortURL", "");
                    copyBuilder.append(link);
                    copyBuilder.append("\n\n");
                    // The text ends with the first entry's shareWebsiteUrl, when getConfigs gave one.
                    AnimationHelper.copyToClipboard(copyBuilder, configRows.isEmpty() ? "" : configRows.get(0).shareWebsiteUrl, "label", clipboard);
                    // The toast follows the clipboard call, so it is shown after every copy.
                    Toast.makeText(activity, activity.getResources().getString(R.string.quiz_content_copied), Toast.LENGTH_SHORT).show();
                    break;
            }
        }


        /**
         * Returning true consumes the long press, so the view's normal click does not follow it.
         */
        @Override
        public boolean onLongClick(View v) {

            //keep the text of the correct answer
            if(answers.get(getAdapterPosition()).answer.equals("1"))
            {
                correctAnswer=answers.get(getAdapterPosition()).option1;
            }
            else if(answers.get(getAdapterPosition()).answer.equals("2"))
            {
                correctAnswer=answers.get(getAdapterPosition()).option2;
            }
            else if(answers.get(getAdapterPosition()).answer.equals("3"))
            {
                correctAnswer=answers.get(getAdapterPosition()).option3;
            }
            else if(answers.get(getAdapterPosition()).answer.equals("4"))
            {
                correctAnswer=answers.get(getAdapterPosition()).option4;
            }


            AdManager.shareVerses(activity,null,null,answers,null, getAdapterPosition());

            return true;
        }
    }


    /**
     * Same controls as AnswerViewHolder plus the ad container. Read, share and copy animate their
     * button first and act in onAnimationEnd, while a tap on the text acts at once.
     */
    public class AdAnswerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener
    {


        public TextView contentView, copyButton, shareButton,readButton;
        public LinearLayout bookmarkLayout, bookmarkParentLayout;
        public CardView cardView;
        public FrameLayout adContainer;

        public AdAnswerViewHolder(View v) {
            super(v);

            contentView = v.findViewById(R.id.content);
            cardView = v.findViewById(R.id.cardView);
            shareButton = v.findViewById(R.id.shareBtn);
            copyButton = v.findViewById(R.id.copyBtn);
            readButton = v.findViewById(R.id.readBtn);
            bookmarkLayout = v.findViewById(R.id.linearBookmark);
            bookmarkParentLayout = v.findViewById(R.id.linearBookmarkParent);
            adContainer = v.findViewById(R.id.frameNativeAd);

            readButton.setOnClickListener(this);
            copyButton.setOnClickListener(this);
            shareButton.setOnClickListener(this);
            contentView.setOnClickListener(this);
            contentView.setOnLongClickListener(this);
        }


        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.readBtn:
                    // A fresh animation is loaded for each tap and bounced with the same values
                    // used for share and copy.
                    Animation scaleAnimationReadBtn = AnimationUtils.loadAnimation(activity, R.anim.boune_anim);
                    AnimationHelper.applyBounce(0.2,20.0,scaleAnimationReadBtn);

                    readButton.startAnimation(scaleAnimationReadBtn);

                    // Only the end callback does work, so the share starts after the bounce has
                    // finished.
                    scaleAnimationReadBtn.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {

                            //keep the text of the correct answer
                            if(answers.get(getAdapterPosition()).answer.equals("1"))
                            {
                                correctAnswer=answers.get(getAdapterPosition()).option1;
                            }
                            else if(answers.get(getAdapterPosition()).answer.equals("2"))
                            {
                                correctAnswer=answers.get(getAdapterPosition()).option2;
                            }
                            else if(answers.get(getAdapterPosition()).answer.equals("3"))
                            {
                                correctAnswer=answers.get(getAdapterPosition()).option3;
                            }
                            else if(answers.get(getAdapterPosition()).answer.equals("4"))
                            {
                                correctAnswer=answers.get(getAdapterPosition()).option4;
                            }


                            AdManager.shareVerses(activity,null,null,answers,null, getAdapterPosition());
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });

                    break;

                case R.id.shareBtn:
                    Animation scaleAnimationShareBtn = AnimationUtils.loadAnimation(activity, R.anim.boune_anim);
                    AnimationHelper.applyBounce(0.2,20.0,scaleAnimationShareBtn);

                    shareButton.startAnimation(scaleAnimationShareBtn);
                    // Same pattern as read: the share waits for the end of this button's bounce.
                    scaleAnimationShareBtn.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {

                            //keep the text of the correct answer
                            if(answers.get(getAdapterPosition()).answer.equals("1"))
                            {
                                correctAnswer=answers.get(getAdapterPosition()).option1;
                            }
                            else if(answers.get(getAdapterPosition()).answer.equals("2"))
                            {
                                correctAnswer=answers.get(getAdapterPosition()).option2;
                            }
                            else if(answers.get(getAdapterPosition()).answer.equals("3"))
                            {
                                correctAnswer=answers.get(getAdapterPosition()).option3;
                            }
                            else if(answers.get(getAdapterPosition()).answer.equals("4"))
                            {
                                correctAnswer=answers.get(getAdapterPosition()).option4;
                            }


                            AdManager.shareVerses(activity,null,null,answers,null, getAdapterPosition());
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });

                    break;


                // No animation here; the text tap shares immediately, as in the plain holder.
                case R.id.content:

                    //keep the text of the correct answer
                    if(answers.get(getAdapterPosition()).answer.equals("1"))
                    {
                        correctAnswer=answers.get(getAdapterPosition()).option1;
                    }
                    else if(answers.get(getAdapterPosition()).answer.equals("2"))
                    {
                        correctAnswer=answers.get(getAdapterPosition()).option2;
                    }
                    else if(answers.get(getAdapterPosition()).answer.equals("3"))
                    {
                        correctAnswer=answers.get(getAdapterPosition()).option3;
                    }
                    else if(answers.get(getAdapterPosition()).answer.equals("4"))
                    {
                        correctAnswer=answers.get(getAdapterPosition()).option4;
                    }


                    AdManager.shareVerses(activity,null,null,answers,null, getAdapterPosition());

                    break;

                case R.id.copyBtn:
                    Animation scaleAnimationCopyBtn = AnimationUtils.loadAnimation(activity, R.anim.boune_anim);
                    AnimationHelper.applyBounce(0.2,20.0,scaleAnimationCopyBtn);
                    copyButton.startAnimation(scaleAnimationCopyBtn);
                    // The clipboard text is composed only after the copy button's bounce ends. It
                    // has the same layout as the plain holder's copy.
                    scaleAnimationCopyBtn.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            //copy title and correct answer
                            final ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);

                            if(answers.get(getAdapterPosition()).answer.equals("1"))
                            {
                                correctAnswer=answers.get(getAdapterPosition()).option1;
                            }
                            else if(answers.get(getAdapterPosition()).answer.equals("2"))
                            {
                                correctAnswer=answers.get(getAdapterPosition()).option2;
                            }
                            else if(answers.get(getAdapterPosition()).answer.equals("3"))
                            {
                                correctAnswer=answers.get(getAdapterPosition()).option3;
                            }
                            else if(answers.get(getAdapterPosition()).answer.equals("4"))
                            {
                                correctAnswer=answers.get(getAdapterPosition()).option4;
                            }


                            StringBuilder copyBuilder = new StringBuilder();
                            copyBuilder.append(answers.get(getAdapterPosition()).question);
                            copyBuilder.append("\n\n");

                            copyBuilder.append(correctAnswer);
                            copyBuilder.append("\n\n");
                            copyBuilder.append(activity.getResources().getString(R.string.app_name));
                            copyBuilder.append(" v");
                            copyBuilder.append("1.0");
                            copyBuilder.append("\n\n");
                            SettingsStore pref = SettingsStore.getInstance(activity);
                            String link = pref.prefs.getString("shareShortURL", "");
                            copyBuilder.append(link);
                            copyBuilder.append("\n\n");
                            // This also ends with the first entry's shareWebsiteUrl, when there is one.
                            AnimationHelper.copyToClipboard(copyBuilder, configRows.isEmpty() ? "" : configRows.get(0).shareWebsiteUrl, "label", clipboard);
                            Toast.makeText(activity, activity.getResources().getString(R.string.quiz_content_copied), Toast.LENGTH_SHORT).show();

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });



                    break;
            }
        }


        /**
         * Long press on the text shares at once without an animation, using the same answer-code
         * lookup as the other handlers.
         */
        @Override
        public boolean onLongClick(View v) {

            //keep the text of the correct answer
            if(answers.get(getAdapterPosition()).answer.equals("1"))
            {
                correctAnswer=answers.get(getAdapterPosition()).option1;
            }
            else if(answers.get(getAdapterPosition()).answer.equals("2"))
            {
                correctAnswer=answers.get(getAdapterPosition()).option2;
            }
            else if(answers.get(getAdapterPosition()).answer.equals("3"))
            {
                correctAnswer=answers.get(getAdapterPosition()).option3;
            }
            else if(answers.get(getAdapterPosition()).answer.equals("4"))
            {
                correctAnswer=answers.get(getAdapterPosition()).option4;
            }


            AdManager.shareVerses(activity,null,null,answers,null, getAdapterPosition());


            // Consumed, just like the plain answer holder.
            return true;
        }
    }



}
