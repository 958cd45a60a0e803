/*
 * Lists the stored reminders in a one-column list, with an empty view when there are none, and a
 * floating add button. The button's colour comes from the stored theme colour, and its clicks go
 * to a `DialogClickListener` that is given this fragment. `onResume` opens a new
 * `BibleDatabaseHelper`, then calls `refreshList`. `refreshList` builds a new adapter over
 * `getReminders()` and gives that adapter both this fragment and the helper.
 */
package app.ui.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.clans.fab.FloatingActionButton;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;

import app.analytics.events.BibleDatabaseHelper;
import app.analytics.events.SettingsStore;
import app.bookmark.ReminderAdapter;
import app.dialog2.ReminderDialog;

import com.galvitro.swahilibible.bibliatakatifu.R;

import java.io.IOException;

public class ReminderFragment extends Fragment {
    public RecyclerView recyclerView;
    public TextView emptyView;

    public FloatingActionButton addButton;

    public ReminderDialog reminderDialog;

    public ReminderAdapter adapter;
    public BibleDatabaseHelper database;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.reminder_frag, container, false);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        emptyView=((TextView)view.findViewById(R.id.emptyText));
        recyclerView=((RecyclerView)view.findViewById(R.id.remiderList));

        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
        recyclerView.setLayoutManager(layoutManager);


        addButton = (FloatingActionButton) view.findViewById(R.id.addReminder);
        // Reads the stored `theme_color_key` and falls back to `#3366CC` when nothing is stored.
        // `Color.parseColor` throws `IllegalArgumentException` on a string it can't parse.
        addButton.setColorNormal(Color.parseColor( SettingsStore.getInstance(getActivity()).prefs.getString("theme_color_key","#3366CC")));
        addButton.setOnClickListener(new DialogClickListener(ReminderFragment.this));

    }


    @Override
    public void onResume() {
        super.onResume();
        // The helper is recreated on every resume. An `IOException` is only printed, and the list
        // is refreshed anyway.
        try {
            database = new BibleDatabaseHelper(getActivity());
            database.checkDatabaseExists();
            database.openDatabase();
        } catch (IOException e) {
            e.printStackTrace();
        }
        refreshList();
    }


    public void refreshList(){
        // The adapter's list and the size check below come from two separate `getReminders()`
        // calls, not from one shared list.
        adapter = new ReminderAdapter(getActivity(),database.getReminders());
        adapter.fragment = ReminderFragment.this;
        adapter.database = database;
        recyclerView.setAdapter(new AlphaInAnimationAdapter(adapter));
        // The list is shown when there is at least one reminder; otherwise only the empty view is
        // shown.
        if(database.getReminders().size() > 0){
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }else{
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

}
