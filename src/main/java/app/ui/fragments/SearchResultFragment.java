/*
 * Shows verse search results for the keyword, optional book and tab passed in its arguments.
 * onCreate runs the query through searchDatabase, which must be assigned before the fragment is
 * created. When a listener is set, onCreate also reports the count to MainActivity and shows or
 * hides the book spinner of the SearchFragment acting as that listener. onViewCreated then lists
 * the results in a single-column RecyclerView with fade-in items, or shows the empty message
 * instead.
 */
package app.ui.fragments;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.events.BibleDatabaseHelper;
import app.bookmark.WordSearchAdapter;
import app.quiz.model.Attempt;
import com.galvitro.swahilibible.bibliatakatifu.MainActivity;
import com.galvitro.swahilibible.bibliatakatifu.R;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;

import java.util.ArrayList;

public class SearchResultFragment extends Fragment implements View.OnClickListener {

    /**
     * Replaced in onCreate by the query's results; the adapter is built on whichever list this
     * holds in onViewCreated.
     */
    public ArrayList<Attempt> results;
    public BibleDatabaseHelper searchDatabase;
    public WordSearchAdapter resultsAdapter;
    public RecyclerView resultsView;
    /**
     * Must be a SearchFragment if set, since onCreate casts it and reaches into its activity and
     * spinner.
     */
    public SearchResultListener resultListener;

    /**
     * Starts with an empty list so the view code works even before onCreate replaces it with the search
     * results.
     */
    public SearchResultFragment() {
        results = new ArrayList<Attempt>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        return inflater.inflate(R.layout.activity_verse_search_result,null);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        TextView noResults=(TextView)view.findViewById(R.id.searchNo);
        resultsView=(RecyclerView)view.findViewById(R.id.mListVideo);
        // A span count of 1 makes the grid a plain one-column list.
        final GridLayoutManager manager = new GridLayoutManager(getActivity(), 1);

        resultsView.setLayoutManager(manager);
        resultsView.addItemDecoration(new ResultSpacingDecoration());

        // The keyword is passed to the adapter as well as the results, together with the
        // RecyclerView and fragment manager.
        resultsAdapter =new WordSearchAdapter(getActivity(),getArguments().getString("keyword"),results,resultsView,getFragmentManager());
        resultsView.setAdapter(new AlphaInAnimationAdapter(resultsAdapter));


        //assign
        if (results.size()==0) {
            noResults.setVisibility(View.VISIBLE);
            resultsView.setVisibility(View.GONE);
        } else {
            noResults.setVisibility(View.GONE);
            resultsView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int tab = getArguments().getInt("tab");
        int bookNum = getArguments().getInt("bookNum", 0);
        // The search runs in onCreate, before the view exists, so the results are ready when onViewCreated builds
        // the adapter; bookNum defaults to 0 when it is absent from the arguments.
        results = searchDatabase.searchVerses(tab, getArguments().getString("keyword"), bookNum);
        if(resultListener!=null){
            //pass search count to main activity
            int searchCount = results.size();

            SearchFragment searchFragment = (SearchFragment) resultListener;
            MainActivity mainActivity = (MainActivity) searchFragment.getActivity();
            mainActivity.setSearchCount(searchCount);

            // The keyword is saved and the book spinner offered only when the search returned at
            // least one verse; with zero results the spinner is hidden.
            if(results.size() > 0){
                searchDatabase.saveSearchKeyword(getArguments().getString("keyword"));
                searchFragment.showBookSpinner = true;
                searchFragment.bookSpinner.setVisibility(View.VISIBLE);
            } else {
                searchFragment.showBookSpinner = false;
                searchFragment.bookSpinner.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){

        }
    }

    public interface SearchResultListener {
    }

    /**
     * Spaces every result card: 10 px above and below and 20 px at each side, so two adjacent
     * cards sit 20 px apart.
     */
    public class ResultSpacingDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            ((RecyclerView.LayoutParams)view.getLayoutParams()).getViewLayoutPosition();

            outRect.set(0,0,0,0);
            outRect.top = 10;
            outRect.bottom = 10;
            outRect.left = 20;
            outRect.right = 20;
        }


    }


}
