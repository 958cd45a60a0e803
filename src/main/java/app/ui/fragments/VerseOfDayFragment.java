/*
 * Shows the stored wallpapers as a horizontal strip through `BackgroundAdapter`. `onCreate` takes
 * the `BibleDbHelper` singleton, which `onViewCreated` then uses to read `getWallpapers()`. The
 * public `listener` has to be assigned by whoever creates the fragment before its view is built,
 * because the adapter gets the value it holds at that moment.
 */
package app.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bookmark.BackgroundAdapter;
import app.storage.sqlite.BibleDbHelper;

import com.galvitro.swahilibible.bibliatakatifu.R;

public class VerseOfDayFragment extends Fragment {
    public BibleDbHelper dataManager;
    public VerseOfDayListener listener;

    public interface VerseOfDayListener {
        /**
         * Called through the adapter when the host should let the user choose an image.
         */
        void pickImage();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_of_the_day_bg, null);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
       recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL,false));
        // Tells the list that its own size doesn't change with the adapter's contents, so content
        // changes don't trigger a new layout pass for the list itself.
        recyclerView.setHasFixedSize(true);
        // Depends on `onCreate` having run first, because `dataManager` is null until then.
        recyclerView.setAdapter(new BackgroundAdapter(getActivity(),dataManager.getWallpapers(),listener ));

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fragment lifecycle order calls this before `onCreateView` and `onViewCreated`, so the
        // helper is ready when the list is built.
        dataManager = BibleDbHelper.getInstance(getActivity());
    }




}
