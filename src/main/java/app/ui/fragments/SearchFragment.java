/*
 * Collects a keyword, a scope tab and an optional book, and hands them to a child
 * SearchResultFragment. Button clicks, tab taps, spinner changes and the listener objects wired in
 * onViewCreated lead into performSearch. For non-empty text it saves the trimmed keyword and adds
 * a new result fragment built from the tab, book and keyword. The tab and last keyword are stored
 * under "SearchView" and "SearchKeyword" and replayed by onViewCreated. databaseHelper must be
 * assigned before onCreate for book titles to load.
 */
package app.ui.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.analytics.events.BibleDatabaseHelper;
import app.analytics.events.SettingsStore;

import com.galvitro.swahilibible.bibliatakatifu.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends Fragment implements View.OnClickListener, SearchResultFragment.SearchResultListener {
    public ImageView clearButton;
    public TextView tabOldBible;
    public EditText searchText;
    public ImageView searchButton;
    public TextView noResultsText;
    /**
     * When true, onViewCreated makes the book spinner visible, so it must be set before the view
     * is created.
     */
    public boolean showBookSpinner;
    /**
     * Set by the search button; performSearch clears it only on the empty-text path, where it
     * decides whether the warning is shown.
     */
    public boolean searchRequested;
    public Spinner bookSpinner;
    public TextView tabFullBible;
    public TextView tabNewBible;
    public LinearLayout tabContainer;
    public BibleDatabaseHelper databaseHelper;
    public SearchResultFragment resultFragment;
    /**
     * Sent as "tab": 0 for tabFullBible, 1 for tabNewBible, 2 for tabOldBible; the stored
     * "SearchView" value is this index plus one.
     */
    public int selectedTab = 0;
    public String initialKeyword = "";
    public Context context;
    public List<String> bookTitles = new ArrayList();
    /**
     * Bottom margin that tabFullBible has from the layout, captured once; selectTab gives it to
     * the selected tab.
     */
    public int tabBottomMargin;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On every resume with a non-empty keyword argument the text is re-entered and the search
        // button clicked, so a new search runs each time.
        if (!this.initialKeyword.equalsIgnoreCase("")) {
            this.searchText.setText(this.initialKeyword);
            this.searchButton.performClick();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle args = getArguments();
        if (args != null) {
            this.initialKeyword = args.getString("keyword", "");
        }
        // "All Book" is always the first entry, so the spinner has at least one item;
        // performSearch treats it as no book filter.
        this.bookTitles.add("All Book");
        // Titles load only if databaseHelper was assigned before onCreate; otherwise the spinner
        // offers just "All Book".
        if (this.databaseHelper != null) {
            this.bookTitles.addAll(this.databaseHelper.getBookTitles());
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.search_frag, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        this.context = getActivity();
        FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.container);
        this.searchText = (EditText) view.findViewById(R.id.searchText);
        this.searchButton = (ImageView) view.findViewById(R.id.searchBtn);
        this.noResultsText = (TextView) view.findViewById(R.id.searchNo);
        this.bookSpinner = (Spinner) view.findViewById(R.id.spinnerView);
        if (this.showBookSpinner) {
            this.bookSpinner.setVisibility(View.VISIBLE);
        }
        // Cap the dropdown height through the spinner's private popup
        try {
            // If the private field is absent or is not a ListPopupWindow, the exception is printed
            // and the dropdown keeps its default height; 900 is in pixels.
            Field popupField = Spinner.class.getDeclaredField("mPopup");
            popupField.setAccessible(true);
            ((ListPopupWindow) popupField.get(this.bookSpinner)).setHeight(900);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.bookSpinner.setAdapter(new ArrayAdapter(this.context, android.R.layout.simple_spinner_dropdown_item, this.bookTitles));
        this.clearButton = (ImageView) view.findViewById(R.id.clearBtn);
        this.tabFullBible = (TextView) view.findViewById(R.id.tabFullBible);
        this.tabFullBible.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Georgia.ttf"));
        this.tabBottomMargin = ((LinearLayout.LayoutParams) this.tabFullBible.getLayoutParams()).bottomMargin;
        this.tabNewBible = (TextView) view.findViewById(R.id.tabNewBible);
        this.tabOldBible = (TextView) view.findViewById(R.id.tabOldBible);
        this.tabNewBible.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Georgia.ttf"));
        this.tabOldBible.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Georgia.ttf"));
        this.tabContainer = (LinearLayout) view.findViewById(R.id.tabContainer);
        this.searchButton.setOnClickListener(this);
        this.tabFullBible.setOnClickListener(this);
        this.tabNewBible.setOnClickListener(this);
        this.tabOldBible.setOnClickListener(this);
        this.clearButton.setOnClickListener(this);
        this.searchText.addTextChangedListener(new SearchTextWatcher2(this));
        this.searchText.setOnKeyListener(new SearchKeyListener(this));
        this.bookSpinner.setSelection(Integer.MIN_VALUE, true);
        // Every selection event runs performSearch; with empty text and no pending button press it
        // only hides the keyboard and returns.
        this.bookSpinner.setOnItemSelectedListener(new SearchSpinnerListener(this));
        // "SearchView" values 1, 2 and 3 match tabFullBible, tabNewBible and tabOldBible; with a
        // stored non-empty keyword the text is restored and that tab's click handler runs the
        // search again and rewrites the same setting. A value of 0 or an empty keyword leaves the
        // view blank.
        if (SettingsStore.getInstance(getActivity()).prefs.getInt("SearchView", 0) == 1) {
            if (!SettingsStore.getInstance(getActivity()).prefs.getString("SearchKeyword", "").isEmpty()) {
                this.searchText.setText(SettingsStore.getInstance(getActivity()).prefs.getString("SearchKeyword", ""));
                onClick(this.tabFullBible);
            }
        } else if (SettingsStore.getInstance(getActivity()).prefs.getInt("SearchView", 0) == 2) {
            if (!SettingsStore.getInstance(getActivity()).prefs.getString("SearchKeyword", "").isEmpty()) {
                this.searchText.setText(SettingsStore.getInstance(getActivity()).prefs.getString("SearchKeyword", ""));
                onClick(this.tabNewBible);
            }
        } else if (SettingsStore.getInstance(getActivity()).prefs.getInt("SearchView", 0) == 3 && !SettingsStore.getInstance(getActivity()).prefs.getString("SearchKeyword", "").isEmpty()) {
            this.searchText.setText(SettingsStore.getInstance(getActivity()).prefs.getString("SearchKeyword", ""));
            onClick(this.tabOldBible);
        }
    }

    @Override
    public void onClick(View view) {
        SettingsStore store;
        // Only the search button and tabFullBible break out to the performSearch call at the end;
        // the other two tabs search inside their own case, while clearBtn and unknown ids return
        // without searching.
        switch (view.getId()) {
            case R.id.clearBtn:
                this.searchText.setText("");
                return;
            case R.id.searchBtn:
                // Marks the search as explicitly requested, so an empty keyword brings up the
                // warning toast.
                this.searchRequested = true;
                break;
            case R.id.tabFullBible:
                selectTab(view.getId());
                this.selectedTab = 0;
                store = SettingsStore.getInstance(getActivity());
                store.editor.putInt("SearchView", 1);
                store.editor.commit();
                break;
            case R.id.tabNewBible:
                selectTab(view.getId());
                this.selectedTab = 1;
                performSearch();
                store = SettingsStore.getInstance(getActivity());
                store.editor.putInt("SearchView", 2);
                store.editor.commit();
                return;
            case R.id.tabOldBible:
                selectTab(view.getId());
                this.selectedTab = 2;
                performSearch();
                store = SettingsStore.getInstance(getActivity());
                store.editor.putInt("SearchView", 3);
                store.editor.commit();
                return;
            default:
                return;
        }
        performSearch();
    }

    /**
     * Static entry point that SearchSpinnerListener uses to start a search on a given fragment.
     */
    public static void runSearch(SearchFragment fragment) {
        fragment.performSearch();
    }

    /**
     * "input_method" names the input method service; the keyboard is hidden for empty and
     * non-empty text alike.
     */
    public final void performSearch() {
        ((InputMethodManager) this.context.getSystemService("input_method")).hideSoftInputFromWindow(this.searchText.getWindowToken(), 0);
        // Whitespace-only text counts as empty. The flag stays set after a successful button
        // search, so pressing search with "love", then clearing the text and tapping a tab, still
        // shows the toast.
        if (getSearchText() == null || getSearchText().trim().isEmpty()) {
            if (this.searchRequested) {
                this.searchRequested = false;
                // The no-results text appears only if there is no result fragment yet or its
                // results are empty, so earlier results stay visible.
                if (this.resultFragment == null || this.resultFragment.results.size() == 0) {
                    this.noResultsText.setVisibility(View.VISIBLE);
                }
                Toast.makeText(this.context, getActivity().getResources().getString(R.string.enter_keyword_to_search), 0).show();
            }
            return;
        }
        SettingsStore settingsStore = SettingsStore.getInstance(getActivity());
        // The trimmed keyword is saved so onViewCreated can restore it together with "SearchView".
        settingsStore.editor.putString("SearchKeyword", getSearchText().trim());
        settingsStore.editor.commit();
        this.noResultsText.setVisibility(View.GONE);
        this.resultFragment = new SearchResultFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("tab", this.selectedTab);
        // The "All Book" entry sends bookNum -1; any other title is turned into a number through
        // databaseHelper.getBookNumber.
        bundle.putInt("bookNum", this.bookSpinner.getSelectedItem().toString().equalsIgnoreCase("All Book") ? -1 : this.databaseHelper.getBookNumber(this.bookSpinner.getSelectedItem().toString()));
        bundle.putString("keyword", getSearchText().trim());
        this.resultFragment.setArguments(bundle);
        this.resultFragment.resultListener = this;
        this.resultFragment.searchDatabase = this.databaseHelper;
        // add, not replace, so each search places another SearchResultFragment in the container
        // over earlier ones; resultFragment refers only to the newest.
        getChildFragmentManager().beginTransaction().add(R.id.container, this.resultFragment, null).commit();
    }

    public final void selectTab(int tabId) {
        // Each child of the tab container must use LinearLayout.LayoutParams; the child whose id
        // matches gets tabBottomMargin and all others get 0, so tapping tabNewBible gives it the
        // margin and clears tabFullBible's.
        if (this.tabContainer != null && this.tabContainer.getChildCount() > 0) {
            for (int childIndex = 0; childIndex < this.tabContainer.getChildCount(); childIndex++) {
                View tabView = this.tabContainer.getChildAt(childIndex);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                if (tabId != tabView.getId()) {
                    layoutParams.setMargins(0, 0, 0, 0);
                } else {
                    layoutParams.setMargins(0, 0, 0, this.tabBottomMargin);
                }
                tabView.setLayoutParams(layoutParams);
            }
        }
    }

    public final String getSearchText() {
        return this.searchText.getText().toString();
    }
}
