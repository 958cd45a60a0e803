/*
 * Lists history entries passed in through the fragment arguments in a one-column list, or shows an
 * empty-text message when there are none. onCreateView reads the list, onViewCreated finds the
 * views, and onResume reopens the database and calls loadHistory, which builds the adapter from
 * the list already read and decides which view is visible.
 */
package app.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.events.BibleDatabaseHelper;
import app.bookmark.HistoryAdapter;
import app.quiz.model.Credit;

import com.galvitro.swahilibible.bibliatakatifu.R;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;

import java.io.IOException;
import java.util.List;

public class HistoryListFragment extends Fragment {

    public List<Credit> historyItems;
    public RecyclerView recyclerView;
    public BibleDatabaseHelper databaseHelper;
    public HistoryAdapter adapter;
    public TextView emptyText;
    /**
     * Static, so the color array loaded by one instance is shared with every other instance.
     */
    public static int[] materialColors;

    @Override
    public void onResume() {
        super.onResume();
        try {
            // The helper from the previous resume is closed before a new one replaces it.
            if (this.databaseHelper != null) this.databaseHelper.close();
            this.databaseHelper = new BibleDatabaseHelper(getActivity());
            this.databaseHelper.checkDatabaseExists();
            this.databaseHelper.openDatabase();
        } catch (IOException e) {
            e.printStackTrace();
        }
        loadHistory();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The arguments must carry a "historyList" parcelable list, since onViewCreated and
        // loadHistory call size() on it.
        this.historyItems = getArguments().getParcelableArrayList("historyList");
        return layoutInflater.inflate(R.layout.history_list, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        materialColors = getActivity().getResources().getIntArray(R.array.material_color);
        int color = materialColors[this.historyItems.size() % materialColors.length];
        this.emptyText = (TextView) view.findViewById(R.id.emptyText);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.bookmarkList);
        this.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
    }

    /**
     * Uses only historyItems, so it shows the list read from the arguments in onCreateView, not a
     * fresh database read.
     */
    public final void loadHistory() {
        this.adapter = new HistoryAdapter(getActivity(), this.historyItems);
        this.recyclerView.setAdapter(new AlphaInAnimationAdapter(this.adapter));
        if (this.historyItems.size() > 0) {
            this.emptyText.setVisibility(View.GONE);
            this.recyclerView.setVisibility(View.VISIBLE);
            return;
        }
        this.emptyText.setVisibility(View.VISIBLE);
        this.recyclerView.setVisibility(View.GONE);
    }
}
