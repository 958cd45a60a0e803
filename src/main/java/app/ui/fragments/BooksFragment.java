/*
 * Shows a titled, single-column list of books handed in through the fragment arguments.
 * onCreateView reads the header text and the parcelable book list, onViewCreated sets up the list
 * and title, and onResume opens the database and binds the adapter through setupAdapter. The same
 * argument list is rebound on each resume, and a non-null arguments Bundle is required.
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
import app.bookmark.BookListAdapter;
import app.quiz.model.QuizSummary;
import com.galvitro.swahilibible.bibliatakatifu.R;
import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;

import java.io.IOException;
import java.util.ArrayList;

public class BooksFragment extends Fragment {
    /**
     * Static, so every instance shares it; each onViewCreated overwrites it from the
     * material_color resource.
     */
    public static int[] colors = null;
    public ArrayList<QuizSummary> books;
    public RecyclerView booksList;
    public String headerName;

    public BibleDatabaseHelper database;
    public BookListAdapter adapter;
    public TextView titleView;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup viewGroup, Bundle bundle) {
        Bundle arguments = getArguments();
        // getArguments() must be non-null here, or this throws NullPointerException.
        this.headerName = arguments.getString("bookHeaderName");
        this.books = arguments.getParcelableArrayList("bookList");
        return inflater.inflate(R.layout.books_frag, viewGroup, false);
    }

    /**
     * The database is opened on every onResume() call and the adapter rebuilt from the same argument
     * list.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            this.database = new BibleDatabaseHelper(getActivity());
            this.database.checkDatabaseExists();
            this.database.openDatabase();
        } catch (IOException e) {
            e.printStackTrace();
        }

        setupAdapter();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        colors = getActivity().getResources().getIntArray(R.array.material_color);
        int rainbow = colors[this.books.size() % colors.length];

        this.booksList = view.findViewById(R.id.booksList);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
        this.booksList.setLayoutManager(layoutManager);
        titleView=view.findViewById(R.id.bookTitle);
        titleView.setText(headerName);
    }

    /**
     * Needs booksList from onViewCreated; the adapter gets the database through its public field
     * rather than the constructor.
     */
    public final void setupAdapter() {
        this.adapter = new BookListAdapter(getActivity(), this.books);
        this.adapter.database = this.database;
        this.booksList.setAdapter(new AlphaInAnimationAdapter(this.adapter));
    }

}
