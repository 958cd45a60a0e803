/*
 * Shows saved notes in a one-column list of padded cards, or an empty panel whose button calls the
 * host activity's showSection(-1). onViewCreated finds the views, adds the spacing decoration and
 * styles the button before onResume runs, so loadNotes can rely on the list and panel. Each resume
 * opens a new database helper and fetches the notes. It then wires the adapter with both helpers,
 * the config rows and a reference back to this fragment, and picks which view is shown.
 */
package app.ui.fragments;

import android.graphics.Color;
import android.graphics.Rect;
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
import app.bookmark.NotesAdapter;
import app.quiz.model.Attempt;
import app.storage.sqlite.BibleDbHelper;

import com.galvitro.swahilibible.bibliatakatifu.MainActivity;
import com.galvitro.swahilibible.bibliatakatifu.R;
import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;

import java.io.IOException;
import java.util.ArrayList;

public class NotesListFragment extends Fragment implements View.OnClickListener {
    public RecyclerView recyclerView;
    public LinearLayout emptyLayout;
    public BibleDatabaseHelper databaseHelper;
    public NotesAdapter adapter;
    public ArrayList<Attempt> notes;

    @Override
    public void onResume() {
        super.onResume();
        try {
            // If checking or opening throws IOException, the trace is only printed and loadNotes
            // still runs with this new helper.
            this.databaseHelper = new BibleDatabaseHelper(getActivity());
            this.databaseHelper.checkDatabaseExists();
            this.databaseHelper.openDatabase();
        } catch (IOException e) {
            e.printStackTrace();
        }
        loadNotes();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.notes_list, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        TextView emptyText = (TextView) view.findViewById(R.id.emptyText);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.notesList);
        this.emptyLayout = (LinearLayout) view.findViewById(R.id.linearEmpty);
        this.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        // Decorations stack, so this is added only where each new RecyclerView is set up.
        this.recyclerView.addItemDecoration(new NoteItemDecoration());
        Button button = (Button) view.findViewById(R.id.btnContinueReading);
        button.setOnClickListener(this);
        button.setTextColor(Color.WHITE);
        // The background must be a GradientDrawable; the stroke and the fill both use the stored
        // theme color string, or #3366CC, which Color.parseColor has to accept.
        GradientDrawable gradientDrawable = (GradientDrawable) button.getBackground();
        gradientDrawable.setStroke(6, Color.parseColor(SettingsStore.getInstance(getActivity()).prefs.getString("theme_color_key", "#3366CC")));
        gradientDrawable.setColor(Color.parseColor(SettingsStore.getInstance(getActivity()).prefs.getString("theme_color_key", "#3366CC")));
    }

    public void loadNotes() {
        this.notes = this.databaseHelper.getNotes();
        this.adapter = new NotesAdapter(getActivity(), this.notes, this.recyclerView, getFragmentManager());
        this.adapter.bibleHelper = this.databaseHelper;
        this.adapter.dbHelper = BibleDbHelper.getInstance(this.adapter.context);
        this.adapter.configRows.clear();
        // The cleared list is replaced by the config rows from the shared BibleDbHelper instance.
        this.adapter.configRows = this.adapter.dbHelper.getConfigs();
        this.adapter.notesFragment = this;
        this.recyclerView.setAdapter(new AlphaInAnimationAdapter(this.adapter));
        // One or more notes show the list and hide the empty panel; zero notes do the reverse.
        if (this.notes.size() > 0) {
            this.emptyLayout.setVisibility(View.GONE);
            this.recyclerView.setVisibility(View.VISIBLE);
            return;
        }
        this.emptyLayout.setVisibility(View.VISIBLE);
        this.recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // Requires the host to be MainActivity; after detachment getActivity() is null and the
        // click does nothing.
        if (view.getId() == R.id.btnContinueReading && getActivity() != null) {
            ((MainActivity) getActivity()).showSection(-1);
        }
    }

    // Same padding around every note card
    public class NoteItemDecoration extends RecyclerView.ItemDecoration {
        public NoteItemDecoration() {
        }

        @Override
        public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
            ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
            // Every side is overwritten below, so each card gets 10 px above and below and 20 px
            // at each side, which leaves two neighbouring cards 20 px apart.
            rect.set(0, 0, 0, 0);
            rect.top = 10;
            rect.bottom = 10;
            rect.left = 20;
            rect.right = 20;
        }
    }
}
