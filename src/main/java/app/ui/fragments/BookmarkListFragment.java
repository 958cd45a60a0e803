/*
 * Shows highlights in a one-column list, or an empty-state panel whose button calls the host
 * activity's showSection(-1). onViewCreated finds the list, the panel and the button and styles
 * the button before onResume runs, so both views exist when onResume opens a fresh database helper
 * and calls loadHighlights. loadHighlights queries the highlights, wires the adapter with both
 * database helpers, the config rows and a reference back to this fragment, then decides which of
 * the two views is visible.
 */
package app.ui.fragments;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.events.BibleDatabaseHelper;
import app.analytics.events.SettingsStore;
import app.bookmark.BookmarkAdapter2;
import app.quiz.model.Attempt;
import app.storage.sqlite.BibleDbHelper;

import com.galvitro.swahilibible.bibliatakatifu.MainActivity;
import com.galvitro.swahilibible.bibliatakatifu.R;
import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;

import java.io.IOException;
import java.util.List;

public class BookmarkListFragment extends Fragment implements View.OnClickListener {
    public RecyclerView recyclerView;
    public LinearLayout emptyLayout;
    public TextView emptyText;
    public BibleDatabaseHelper databaseHelper;
    public BookmarkAdapter2 adapter;
    public List<Attempt> highlights;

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
        try {
            // A new helper is built on every resume; if checking or opening throws IOException,
            // the trace is printed and loadHighlights still runs with this helper.
            this.databaseHelper = new BibleDatabaseHelper(getActivity());
            this.databaseHelper.checkDatabaseExists();
            this.databaseHelper.openDatabase();
        } catch (IOException e) {
            e.printStackTrace();
        }
        loadHighlights();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.bookmark_list, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        getActivity().getResources().getIntArray(R.array.material_color);
        this.emptyText = (TextView) view.findViewById(R.id.emptyText);
        this.emptyText.setText(getActivity().getResources().getString(R.string.no_highlights));
        this.emptyLayout = (LinearLayout) view.findViewById(R.id.linearEmpty);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.bookmarkList);
        this.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        Button button = (Button) view.findViewById(R.id.btnContinueReading);
        button.setOnClickListener(this);
        button.setTextColor(Color.WHITE);
        // The cast requires the button's background from the layout to be a GradientDrawable; the
        // 6 px stroke and the fill both take the saved theme color, or #3366CC when none is
        // stored.
        GradientDrawable gradientDrawable = (GradientDrawable) button.getBackground();
        gradientDrawable.setStroke(6, Color.parseColor(SettingsStore.getInstance(getActivity()).prefs.getString("theme_color_key", "#3366CC")));
        gradientDrawable.setColor(Color.parseColor(SettingsStore.getInstance(getActivity()).prefs.getString("theme_color_key", "#3366CC")));
    }

    public void loadHighlights() {
        // The stored "bible_db_path" setting must parse as an integer, because it is passed to the
        // highlight query as the category number.
        this.highlights = this.databaseHelper.getHighlightsByCategory(Integer.parseInt(SettingsStore.getInstance(getActivity()).prefs.getString("bible_db_path", "")));
        this.adapter = new BookmarkAdapter2(getActivity(), this.highlights, this.recyclerView, getFragmentManager());
        this.adapter.bibleHelper = this.databaseHelper;
        this.adapter.dbHelper = BibleDbHelper.getInstance(this.adapter.activity);
        // The adapter's existing config list is emptied before the field is pointed at the list
        // returned by the shared BibleDbHelper instance.
        this.adapter.configRows.clear();
        this.adapter.configRows = this.adapter.dbHelper.getConfigs();
        this.adapter.fragment = this;
        // AlphaInAnimationAdapter wraps the real adapter to fade rows in as they are bound; the
        // wrapped adapter still owns the data.
        this.recyclerView.setAdapter(new AlphaInAnimationAdapter(this.adapter));
        // With one or more highlights the list is shown and the empty panel hidden; with zero the
        // reverse, so exactly one of the two is visible.
        if (this.highlights.size() > 0) {
            this.emptyLayout.setVisibility(View.GONE);
            this.recyclerView.setVisibility(View.VISIBLE);
            return;
        }
        this.emptyLayout.setVisibility(View.VISIBLE);
        this.recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // The cast requires the host to be MainActivity; once the fragment is detached
        // getActivity() is null and the click does nothing.
        if (view.getId() == R.id.btnContinueReading && getActivity() != null) {
            ((MainActivity) getActivity()).showSection(-1);
        }
    }
}
