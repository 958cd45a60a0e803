/*
 * Shows the user's bookmarks from the Bible database in a single-column list, or an empty layout
 * when there are none. onViewCreated finds the list and empty layout and styles the continue
 * button. onResume opens the database and calls refreshBookmarks, which reads the bookmarks,
 * builds the adapter and switches visibility. refreshBookmarks needs both the views from
 * onViewCreated and the database from onResume. The continue button asks the MainActivity host to
 * show section -1, and item clicks pass the bookmark at that position to the listener, if one was
 * set.
 */
package app.ui.fragments;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.events.BibleDatabaseHelper;
import app.analytics.events.SettingsStore;
import app.bookmark.BookmarkAdapter;
import app.quiz.model.Attempt;
import com.galvitro.swahilibible.bibliatakatifu.MainActivity;
import com.galvitro.swahilibible.bibliatakatifu.R;
import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Lists the bookmarks and shows an empty layout instead when there are none.
 */
public class BookmarkFragment2 extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Replaced on every refresh; onItemClick indexes into it by position, so it must be the same
     * list the current adapter shows.
     */
    public ArrayList<Attempt> bookmarks;
    public BibleDatabaseHelper database;
    public BookmarkAdapter adapter;
    public BookmarkClickListener listener;
    public RecyclerView recyclerView;
    public LinearLayout emptyLayout;

    public BookmarkFragment2() {
        // Runs inside the constructor, before the fragment is attached, so listener is set only if
        // getActivity() already returns a host implementing BookmarkClickListener.
        if (getActivity() instanceof BookmarkClickListener) {
            listener = (BookmarkClickListener) getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup viewGroup, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bookmark_list, viewGroup, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The helper is assigned before checkDatabaseExists and openDatabase run, so an
        // IOException from either is only printed and refreshBookmarks still runs with that
        // helper.
        try {
            this.database = new BibleDatabaseHelper(getActivity());
            this.database.checkDatabaseExists();
            this.database.openDatabase();
        } catch (IOException e) {
            e.printStackTrace();
        }


        // Reloads on every onResume() call, so returning to the screen picks up bookmarks added elsewhere.
        refreshBookmarks();
    }

    /**
     * Builds a new adapter over a freshly read list on each call instead of updating the old one.
     * It throws NullPointerException if called before onViewCreated has set recyclerView and
     * emptyLayout or before onResume has set database. For example, zero bookmarks makes
     * emptyLayout VISIBLE and the list GONE.
     */
    public void refreshBookmarks() {
        this.bookmarks = this.database.getBookmarks();
        this.adapter = new BookmarkAdapter(getActivity(), this.bookmarks, this.recyclerView, getFragmentManager());
        this.adapter.setBibleHelper(this.database);
        this.adapter.fragment = this;
        // The RecyclerView holds the fade-in wrapper, not this.adapter directly.
        this.recyclerView.setAdapter(new AlphaInAnimationAdapter(this.adapter));
        if (this.bookmarks.size() > 0) {
            this.emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            this.emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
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
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        int[] materialColors = getActivity().getResources().getIntArray(R.array.material_color);
        TextView emptyText = view.findViewById(R.id.emptyText);


        this.recyclerView = view.findViewById(R.id.bookmarkList);
        this.emptyLayout = view.findViewById(R.id.linearEmpty);

        // A span count of 1 lays the bookmarks out as one column.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
        this.recyclerView.setLayoutManager(layoutManager);


        Button buttonContinue = (Button) view.findViewById(R.id.btnContinueReading);
        buttonContinue.setOnClickListener(this);
        buttonContinue.setTextColor(Color.WHITE);
        // The background is cast to GradientDrawable so its stroke and fill can be set. Both use
        // the theme_color_key preference, defaulting to #3366CC, with a 6-pixel stroke;
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse.
        GradientDrawable drawable = (GradientDrawable) buttonContinue.getBackground();
        drawable.setStroke(6, Color.parseColor(SettingsStore.getInstance(getActivity()).prefs.getString("theme_color_key", "#3366CC")));
        drawable.setColor(Color.parseColor(SettingsStore.getInstance(getActivity()).prefs.getString("theme_color_key", "#3366CC")));

    }

    @Override
    public void onClick(View view) {
        // Only the continue button registers this fragment as its click listener in this class.
        if (view.getId() == R.id.btnContinueReading) {
            // A click can arrive after detach, when getActivity() is null; the cast is skipped then.
            if (getActivity() != null) {

                ((MainActivity) getActivity()).showSection(-1);
            }

        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // With no listener, item clicks are ignored.
        if (this.listener != null) {
            this.listener.onBookmarkSelected(this.bookmarks.get(position));
        }
    }

    /**
     * Implemented by a host that wants the Attempt for a tapped bookmark.
     */
    public interface BookmarkClickListener {
        void onBookmarkSelected(Attempt reference);
    }
}
