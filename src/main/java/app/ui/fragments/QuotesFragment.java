/*
 * Reads quote categories from a bundled quote database when the view is created and lists them
 * through QuotesAdapter, wrapped in a fade-in adapter. Font size and colors are read from
 * SettingsStore once into fields, while the font face is looked up again on every bind. Tapping a
 * category row logs it to analytics. A background task then loads that category's quotes into
 * selectedQuotes and builds the quote list's adapter, which onPostExecute attaches. emptyText is
 * shared by both lists and shows whenever the list on screen has no data.
 */
package app.ui.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.flurry.android.FlurryAgent;
import com.galvitro.swahilibible.bibliatakatifu.R;

import java.io.IOException;
import java.util.ArrayList;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;

import app.analytics.events.AnalyticsLogger;
import app.analytics.events.DeviceEventTracker;
import app.analytics.events.QuoteDatabaseHelper;
import app.analytics.events.SettingsStore;
import app.quiz.model.Article;

/**
 * Shows quote categories in one list; tapping a category hides that list and shows that category in a
 * second list, so the two lists share one screen area.
 */
public class QuotesFragment extends Fragment {

    /**
     * This is the category list, which is hidden as soon as a category is tapped.
     */
    public RecyclerView quotesList;
    public QuoteDatabaseHelper quoteStore;
    /**
     * Shows the quotes of the tapped category, and its adapter is replaced on every tap.
     */
    public RecyclerView clickedQuoteList;
    public app.bookmark.QuotesAdapter quoteAdapter;
    public Context context;
    public SettingsStore prefs;
    /**
     * An empty string keeps the layout's default color; any other value must parse with
     * Color.parseColor, or binding a row throws.
     */
    public String fontColor, backgroundColor;
    /**
     * A value of 0 or below leaves the layout's text size untouched.
     */
    public int fontSize;
    /**
     * getItemViewType returns this value for every position; onCreateViewHolder maps it to the
     * card layout and any other type to the card-less layout.
     */
    public int titleViewType = 1;
    public ArrayList<String> categoryNames = new ArrayList<String>();
    /**
     * Replaced by the background query on each tap, then read in onPostExecute to choose between
     * showing the list and showing emptyText.
     */
    public ArrayList<Article> selectedQuotes = new ArrayList<>();
    public TextView emptyText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(
                R.layout.quotes_main_list_item, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();

    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        context = getContext();
        emptyText = (TextView) view.findViewById(R.id.emptyText);

        quotesList = (RecyclerView) view.findViewById(R.id.quotesList);
        // A GridLayoutManager with a span count of 1 lays the rows out as a single column.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getContext(), 1);
        quotesList.setLayoutManager(layoutManager);

        clickedQuoteList = (RecyclerView) view.findViewById(R.id.clickedQuoteList);
        RecyclerView.LayoutManager layoutManager2 = new GridLayoutManager(getContext(), 1);
        clickedQuoteList.setLayoutManager(layoutManager2);
        // Only the quote list gets this spacing; category rows get their space from the padding
        // set when they are bound.
        clickedQuoteList.addItemDecoration(new SpacingDecoration());
        // The database is created if needed and then opened. An IOException is only printed, and
        // the code still goes on to query the helper below.
        try {
            quoteStore = new QuoteDatabaseHelper(context);
            quoteStore.createDataBase();
            quoteStore.openDatabase();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        prefs = SettingsStore.getInstance(context);
        fontSize = prefs.getIntValue("font_size_key");
        int fontType = prefs.getIntValue("font_type_key");
        fontColor = prefs.getString("font_color_key");
        backgroundColor = prefs.getString("font_background_color_key");
        boolean cardEffect = prefs.getBooleanVal("card_effect");

        categoryNames.clear();
        categoryNames = quoteStore.getCategories();
        // The adapter keeps the same list object as the field. AlphaInAnimationAdapter wraps it so
        // rows fade in as they appear.
        QuotesAdapter adapter = new QuotesAdapter(categoryNames);
        AlphaInAnimationAdapter alphaAdapter = new AlphaInAnimationAdapter(adapter);
        quotesList.setAdapter(alphaAdapter);

        // With no categories, emptyText is shown in place of the list.
        if (categoryNames.size() > 0) {
            emptyText.setVisibility(View.GONE);
            quotesList.setVisibility(View.VISIBLE);
        } else {
            emptyText.setVisibility(View.VISIBLE);
            quotesList.setVisibility(View.GONE);
        }
    }

    /**
     * An inner class, so it can use the fragment's fields: font settings, both lists, emptyText
     * and the database helper.
     */
    public class QuotesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public ArrayList<String> categoryNames = new ArrayList<String>();

        public QuotesAdapter(ArrayList<String> categoryNames) {
            this.categoryNames = categoryNames;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Inflating with a null parent means the root layout parameters from the row XML are
            // not resolved against the RecyclerView.
            if (viewType == titleViewType) {
                View view = LayoutInflater.from(context).inflate(R.layout.quotes_title_list, null);
                return new CardViewHolder(view);
            } else {
                View view = LayoutInflater.from(context).inflate(R.layout.quotes_title_list_withoutcardview, null);
                return new TextViewHolder(view);
            }
        }

        @Override
        public int getItemViewType(int position) {
            return titleViewType;
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

            // Both branches bind the same title, font and colors; only the card branch colors the
            // card and takes clicks on it.
            if (viewHolder.getItemViewType() == titleViewType) {

                final CardViewHolder holder = (CardViewHolder) viewHolder;
                holder.title.setText(categoryNames.get(position));
                if (fontSize > 0)
                    holder.title.setTextSize(fontSize);

                // A font_type_key below 4 loads a font file from assets, named by font_style_key
                // with Georgia.ttf as the default. A value of 4 or more treats font_style_key as a
                // path on the device's file system. Both settings are read again for every bound
                // row.
                if (SettingsStore.getInstance(getContext()).getIntValue("font_type_key") < 4) {
                    Typeface assetTypeface = Typeface.createFromAsset(getContext().getAssets(), SettingsStore.getInstance(getContext()).getString("font_style_key", "Georgia.ttf"));
                    holder.title.setTypeface(assetTypeface, Typeface.BOLD);
                } else {
                    Typeface fileTypeface = Typeface.createFromFile(SettingsStore.getInstance(getContext()).getString("font_style_key"));
                    holder.title.setTypeface(fileTypeface, Typeface.BOLD);
                }

                if (!fontColor.equalsIgnoreCase("")) {
                    // Color.parseColor throws on text it cannot parse, so a bad stored color fails
                    // here while the row is bound.
                    holder.title.setTextColor(Color.parseColor(fontColor));
                }
                if (!backgroundColor.equalsIgnoreCase("")) {
                    holder.title.setBackgroundColor(Color.parseColor(backgroundColor));
                    holder.card.setCardBackgroundColor(Color.parseColor(backgroundColor));
                }

                holder.card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The lists are swapped before the query starts, so the quote list keeps
                        // its previous contents, if any, until onPostExecute sets the new adapter.
                        clickedQuoteList.setVisibility(View.VISIBLE);
                        quotesList.setVisibility(View.GONE);

                        StringBuilder builder = new StringBuilder();
                        // Each tap logs the category name. The FlurryAgent session below opens and
                        // closes around a single event, and only when the flurry_id setting is
                        // non-empty.
                        AnalyticsLogger logger = new AnalyticsLogger(context);
                        logger.logBibleQuotes(builder.append(categoryNames.get(position)).toString());

                        if (!SettingsStore.getInstance(context).getString("flurry_id").isEmpty()) {
                            String flurryKey = SettingsStore.getInstance(context).getString("flurry_id");
                            FlurryAgent.onStartSession(context);
                            DeviceEventTracker eventTracker = new DeviceEventTracker(context);
                            eventTracker.sendQuotesEvent(new StringBuilder().append(categoryNames.get(position)).toString());
                            FlurryAgent.onEndSession(context);
                        }

                        // The database query and the QuotesAdapter creation happen off the main
                        // thread; the adapter is attached only in onPostExecute, which runs on the
                        // main thread.
                        new AsyncTask<Void, Void, Void>() {
                            @Override
                            protected Void doInBackground(Void... params) {
                                selectedQuotes.clear();
                                // getQuotesByCategory runs off the main thread, and the list it
                                // returns replaces the field rather than refilling the list that
                                // was just cleared.
                                selectedQuotes = quoteStore.getQuotesByCategory(categoryNames.get(position));
                                // The adapter receives clickedQuoteList and the fragment manager
                                // for the quote rows. It is attached to the view only in
                                // onPostExecute.
                                quoteAdapter = new app.bookmark.QuotesAdapter(context, selectedQuotes, clickedQuoteList, getFragmentManager());
                                return null;
                            }

                            @Override
                            protected void onPostExecute(Void result) {
                                super.onPostExecute(result);
                                // A new fade-in wrapper is created on each tap, so the adapter
                                // from the previous tap is dropped.
                                clickedQuoteList.setAdapter(new AlphaInAnimationAdapter(quoteAdapter));
                                if (selectedQuotes.size() > 0) {
                                    emptyText.setVisibility(View.GONE);
                                    clickedQuoteList.setVisibility(View.VISIBLE);
                                } else {
                                    emptyText.setVisibility(View.VISIBLE);
                                    clickedQuoteList.setVisibility(View.GONE);
                                }
                            }
                        }.execute();
                    }
                });

                // Rows are recycled, so padding is set in both cases. Only the last row gets 150
                // pixels of bottom space: with 5 categories, position 4 gets it and positions 0 to
                // 3 are reset to 0.
                if (position == categoryNames.size() - 1) {
                    holder.container.setPadding(0, 0, 0, 150);
                } else {
                    holder.container.setPadding(0, 0, 0, 0);
                }
            } else {
                // The card-less row binds the same way, but its clicks go to the title and only
                // the title gets the background color.
                final TextViewHolder holder = (TextViewHolder) viewHolder;
                holder.title.setText(categoryNames.get(position));
                if (fontSize > 0)
                    holder.title.setTextSize(fontSize);

                if (SettingsStore.getInstance(getContext()).getIntValue("font_type_key") < 4) {
                    Typeface assetTypeface = Typeface.createFromAsset(getContext().getAssets(), SettingsStore.getInstance(getContext()).getString("font_style_key", "Georgia.ttf"));
                    holder.title.setTypeface(assetTypeface, Typeface.BOLD);
                } else {
                    Typeface fileTypeface = Typeface.createFromFile(SettingsStore.getInstance(getContext()).getString("font_style_key"));
                    holder.title.setTypeface(fileTypeface, Typeface.BOLD);
                }

                if (!fontColor.equalsIgnoreCase("")) {
                    holder.title.setTextColor(Color.parseColor(fontColor));
                }
                if (!backgroundColor.equalsIgnoreCase("")) {
                    holder.title.setBackgroundColor(Color.parseColor(backgroundColor));
                }

                holder.title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        clickedQuoteList.setVisibility(View.VISIBLE);
                        quotesList.setVisibility(View.GONE);

                        StringBuilder builder = new StringBuilder();
                        AnalyticsLogger logger = new AnalyticsLogger(context);
                        logger.logBibleQuotes(builder.append(categoryNames.get(position)).toString());

                        if (!SettingsStore.getInstance(context).getString("flurry_id").isEmpty()) {
                            String flurryKey = SettingsStore.getInstance(context).getString("flurry_id");
                            FlurryAgent.onStartSession(context);
                            DeviceEventTracker eventTracker = new DeviceEventTracker(context);
                            eventTracker.sendQuotesEvent(new StringBuilder().append(categoryNames.get(position)).toString());
                            FlurryAgent.onEndSession(context);
                        }

                        // This follows the same background load and attach sequence as the card
                        // branch.
                        new AsyncTask<Void, Void, Void>() {
                            @Override
                            protected Void doInBackground(Void... params) {
                                selectedQuotes.clear();
                                selectedQuotes = quoteStore.getQuotesByCategory(categoryNames.get(position));
                                quoteAdapter = new app.bookmark.QuotesAdapter(context, selectedQuotes, clickedQuoteList, getFragmentManager());
                                return null;
                            }

                            @Override
                            protected void onPostExecute(Void result) {
                                super.onPostExecute(result);
                                clickedQuoteList.setAdapter(new AlphaInAnimationAdapter(quoteAdapter));
                                if (selectedQuotes.size() > 0) {
                                    emptyText.setVisibility(View.GONE);
                                    clickedQuoteList.setVisibility(View.VISIBLE);
                                } else {
                                    emptyText.setVisibility(View.VISIBLE);
                                    clickedQuoteList.setVisibility(View.GONE);
                                }
                            }
                        }.execute();
                    }
                });

                // The padding is reset on every bind for the same recycling reason as in the card
                // branch.
                if (position == categoryNames.size() - 1) {
                    holder.container.setPadding(0, 0, 0, 150);
                } else {
                    holder.container.setPadding(0, 0, 0, 0);
                }

            }

        }

        @Override
        public int getItemCount() {
            // There is one row for each category name.
            return categoryNames.size();
        }


    }

    /**
     * Holder for the card layout; text1 and linearQuotesParent are the same ids that the card-less
     * holder looks up.
     */
    public class CardViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public CardView card;
        public LinearLayout container;

        public CardViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.text1);
            card = (CardView) view.findViewById(R.id.cardView);
            container = (LinearLayout) view.findViewById(R.id.linearQuotesParent);
        }
    }

    /**
     * Holder for the card-less layout, which has no CardView to color or click.
     */
    public class TextViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public LinearLayout container;

        public TextViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.text1);
            container = (LinearLayout) view.findViewById(R.id.linearQuotesParent);
        }
    }

    /**
     * Adds a fixed pixel margin around each row of the clicked-quote list.
     */
    public class SpacingDecoration extends RecyclerView.ItemDecoration {

        public SpacingDecoration() {

        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView recyclerView,
                                   RecyclerView.State state) {


            ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();

            // The rect is zeroed and then given fixed offsets in pixels: 10 above and below, and
            // 20 on each side. Two neighbouring rows therefore end up 20 pixels apart, the bottom
            // 10 of one plus the top 10 of the next.
            outRect.set(0, 0, 0, 0);

            outRect.top = 10;
            outRect.bottom = 10;
            outRect.left = 20;
            outRect.right = 20;

        }


    }

}
