/*
 * Shows the last-read entries as a one-column list, or a text message when there are none.
 * `onViewCreated` binds the list and empty views and sets the layout manager. `onResume` opens a
 * new `BibleDatabaseHelper`, then calls `refreshList`, which reads `getLastRead()` and builds a
 * new adapter on every call. Item clicks pass the `Attempt` at the clicked position to the host's
 * `OnBookmarkClickListener`, if one was set.
 */
package app.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.events.BibleDatabaseHelper;
import app.bookmark.BookmarkAdapter;
import app.quiz.model.Attempt;

import com.galvitro.swahilibible.bibliatakatifu.R;
import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;

import java.io.IOException;
import java.util.ArrayList;

public class BookmarkFragment extends Fragment implements AdapterView.OnItemClickListener {

    public RecyclerView recyclerView;
    public TextView emptyView;
    public BookmarkAdapter adapter;
    public BibleDatabaseHelper database;
    public OnBookmarkClickListener listener;
    /**
     * The list the current adapter shows; `refreshList` replaces it, and `onItemClick` indexes
     * into it, so positions match the adapter's rows.
     */
    public ArrayList<Attempt> lastRead;

    public BookmarkFragment() {
        try {
            this.listener = (OnBookmarkClickListener) getActivity();
        } catch (ClassCastException e) {
            // the activity does not listen for bookmark clicks
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bookmark_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        getActivity().getResources().getIntArray(R.array.material_color);
        emptyView=((TextView)view.findViewById(R.id.emptyText));
        recyclerView=((RecyclerView)view.findViewById(R.id.bookmarkList));
        // A grid with a span count of 1 lays the rows out as a single-column list.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // A new helper is created on every resume. If opening throws `IOException`, only the
            // stack trace is printed, and `refreshList` still runs with that helper.
            database = new BibleDatabaseHelper(getActivity());
            database.checkDatabaseExists();
            database.openDatabase();
        } catch (IOException e) {
            e.printStackTrace();
        }
        refreshList();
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

    /**
     * Needs `recyclerView` from `onViewCreated` and `database` from `onResume`. It builds a new
     * adapter instead of updating the old one, and wraps it in `AlphaInAnimationAdapter` so rows
     * fade in.
     */
    public void refreshList(){
        lastRead = database.getLastRead();
        adapter = new BookmarkAdapter(getActivity(), lastRead,recyclerView ,getFragmentManager());
        adapter.setBibleHelper(database);
        adapter.fragment = BookmarkFragment.this;
        recyclerView.setAdapter(new AlphaInAnimationAdapter(adapter));
        // With an empty list, the empty view is shown with the `no_last_read_found` text and the
        // list is hidden. Otherwise the empty view is hidden and the list is shown.
        if(lastRead.size() > 0){
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }else{
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText(getActivity().getResources().getString(R.string.no_last_read_found));

            recyclerView.setVisibility(View.GONE);
        }

    }

    /**
     * The host activity implements this to receive the `Attempt` behind a clicked bookmark.
     */
    public interface OnBookmarkClickListener {
        public void onBookmarkClick(Attempt attempt);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicks are dropped when no listener was set.
        if(listener != null){
          listener.onBookmarkClick(lastRead.get(position));
        }
    }
}
