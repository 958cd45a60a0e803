/*
 * Shows a word dictionary read from a local SQLite file, grouped by starting letter. When the view
 * is created, it binds the widgets, tints them with the stored theme color and attaches a
 * SearchTextWatcher. initViews then does one of two things: if the file is present, it opens the
 * database and lists the "A" words; otherwise it shows the download panel. Tapping download
 * fetches the file to the same path, and DownloadCallback then hides the panel, opens the database
 * and loads "A". The clippings list, clippingsAdapter and cardList are shared with
 * SearchTextWatcher, which filters clippings into a new adapter on every edit.
 */
package app.ui.fragments;

import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvitro.swahilibible.bibliatakatifu.R;
import com.galvitro.swahilibible.bibliatakatifu.utils.Values;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.thin.downloadmanager.DownloadRequest;
import com.thin.downloadmanager.DownloadStatusListenerV1;
import com.thin.downloadmanager.ThinDownloadManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import app.ads.AdManager;
import app.analytics.events.DictionaryDbHelper;
import app.analytics.events.SettingsStore;
import app.bookmark.AlphabetAdapter;
import app.bookmark.DictionaryAdapter;
import app.dialog2.CharacterSelectionDialog;
import app.quiz.callback.Clickable;
import app.quiz.model.Translation;

public class DictionaryFragment extends Fragment implements View.OnClickListener, Clickable {
    /**
     * Holds the id returned by the download manager's add call; only written in onClick.
     */
    public long downloadId = 0L;
    public CharacterSelectionDialog characterDialog;

    public LinearLayout downloadLayout;
    public Button downloadButton;
    public TextView downloadText;
    public ProgressWheel progressWheel;

    public RecyclerView alphabetList;
    public RecyclerView cardList;
    public EditText clippingEditText;
    public TextView noClippingsText;

    public AlphabetAdapter alphabetAdapter;
    public DictionaryAdapter clippingsAdapter;
    /**
     * Words for the current letter. SearchTextWatcher filters this list, so replacing it in
     * setClippingsView or initViews changes what the search box searches.
     */
    public ArrayList<Translation> clippings = new ArrayList<>();

    /**
     * Null until openDatabase runs, which only happens when the file exists or a download
     * completes.
     */
    public DictionaryDbHelper dictionaryDatabase;

    /**
     * Used both as the download destination name and in the existence check in initViews, so both
     * paths must keep the same name.
     */
    public String fileName = "KJVBibleDictionary.sqlite";

    public DownloadCallback downloadCallback = new DownloadCallback();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dictionary_frag, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Letter-picking dialog built with 26 entries; it reports back to this fragment through
        // navigator.
        characterDialog = new CharacterSelectionDialog(getActivity(), 26);
        characterDialog.setCanceledOnTouchOutside(false);
        characterDialog.navigator = this;

        downloadLayout = (LinearLayout) view.findViewById(R.id.downloadLay);
        downloadButton = (Button) view.findViewById(R.id.downloadBtn);
        downloadText = (TextView) view.findViewById(R.id.downloadTxt);
        cardList = (RecyclerView) view
                .findViewById(R.id.cardList);
        alphabetList = (RecyclerView) view
                .findViewById(R.id.recyclerViewAlphabet);
        progressWheel = (ProgressWheel) view.findViewById(R.id.progress_wheel);

        // The theme color is read from preferences with "#3366CC" as the default; Color.parseColor
        // throws IllegalArgumentException if the stored string is not a valid color.
        progressWheel.setBarColor(Color.parseColor(SettingsStore.getInstance(getActivity()).prefs.getString("theme_color_key", "#3366CC")));

        downloadText.setTextColor(Color.parseColor(SettingsStore.getInstance(getActivity()).prefs.getString("theme_color_key", "#3366CC")));

        ((LinearLayout) view.findViewById(R.id.mLinearClipping)).setBackgroundColor(Color.parseColor(SettingsStore.getInstance(getActivity()).prefs.getString("theme_color_key", "#3366CC")));

        clippingEditText = (EditText) view
                .findViewById(R.id.mEditTxtClipping);
        noClippingsText = (TextView) view
                .findViewById(R.id.mTxtNoClippings);
        // The watcher reads clippings, clippingsAdapter, cardList and noClippingsText from this
        // fragment directly.
        clippingEditText.addTextChangedListener(new SearchTextWatcher(this));
        downloadLayout.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        initViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.downloadBtn:
                if (AdManager.isOnline(getActivity())) {
                    // Swaps the button for the progress wheel and text while the download runs;
                    // onDownloadFailed reverses this.
                    progressWheel.setVisibility(View.VISIBLE);
                    downloadText.setVisibility(View.VISIBLE);
                    downloadButton.setVisibility(View.GONE);
                    ThinDownloadManager downloadManager = new ThinDownloadManager(1);

                    // The source URL is kept Base64-encoded and is decoded to text here before
                    // parsing.
                    Uri downloadUri = Uri.parse(new String(Base64.decode(Values.getInstance().bibleDictionaryUrl(), Base64.DEFAULT)));
                    // Writes into the app's external files directory under fileName, the exact
                    // path initViews checks on the next start.
                    Uri destinationUri = Uri.parse(getActivity().getExternalFilesDir(null) + "/" + fileName);
                    DownloadRequest downloadRequest = new DownloadRequest(downloadUri);
                    downloadRequest.setDestinationURI(destinationUri);
                    downloadRequest.setPriority(DownloadRequest.Priority.HIGH);
                    downloadRequest.setStatusListener(downloadCallback);

                    downloadId = downloadManager.add(downloadRequest);
                } else
                    Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_LONG).show();
                break;
        }
    }

    /**
     * Sets up both lists, then picks between the database view and the download panel depending on
     * whether the file is already on disk.
     */
    public final void initViews() {
        cardList.setHasFixedSize(true);
        LinearLayoutManager layoutManager;
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        cardList.setLayoutManager(layoutManager);

        alphabetAdapter = new AlphabetAdapter(getActivity(), 0, 26, this);
        alphabetList.setAdapter(alphabetAdapter);

        alphabetList.addItemDecoration(new SpacingDecoration(10));

        alphabetAdapter.onItemSelected(dictionaryDatabase);

        // An adapter is set only when "A" returns at least one word, so an empty result leaves
        // cardList with no adapter.
        if(new File(getActivity().getExternalFilesDir(null) + "/" + fileName).exists()) {
            downloadLayout.setVisibility(View.GONE);

            openDatabase();

            clippings = dictionaryDatabase.searchWords("A");

            if (clippings.size() > 0) {
                clippingsAdapter = new DictionaryAdapter(getActivity(), cardList, clippings);
                cardList.setAdapter(clippingsAdapter);
            }
        } else
            downloadLayout.setVisibility(View.VISIBLE);
    }

    /** Loads the words of a letter tapped in the letter strip. */
    public void setClippingsView(String letter) {
        // Requires dictionaryDatabase to be open. Unlike initViews, it sets an adapter even for an
        // empty result, which clears the list.
        clippings = dictionaryDatabase.searchWords(letter);
        clippingsAdapter = new DictionaryAdapter(getActivity(), cardList, clippings);
        cardList.setAdapter(clippingsAdapter);
    }

    public class DownloadCallback implements DownloadStatusListenerV1 {

        @Override
        public void onDownloadComplete(DownloadRequest request) {
            // The database is opened before setClippingsView because that method queries
            // dictionaryDatabase directly.
            downloadLayout.setVisibility(View.GONE);
            openDatabase();
            setClippingsView("A");
        }

        @Override
        public void onDownloadFailed(DownloadRequest request, int errorCode, String errorMessage) {
            // Restores the download button so the user can retry, and shows the library's error
            // message.
            progressWheel.setVisibility(View.GONE);
            downloadText.setVisibility(View.GONE);
            downloadButton.setVisibility(View.VISIBLE);
            Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Adds the same pixel gap on all four sides of each item; with 10, two neighbouring items end
     * up 20 pixels apart because each one adds its own margin.
     */
    public class SpacingDecoration extends RecyclerView.ItemDecoration {

        public final int spacing;

        public SpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.bottom = spacing;
            outRect.left = spacing;
            outRect.top = spacing;
            outRect.right = spacing;
        }
    }

    /**
     * Copies the bundled or downloaded file into place if needed and then opens it. An IOException
     * is only printed, so dictionaryDatabase is still assigned even when opening failed.
     */
    public final void openDatabase() {
        try {
            dictionaryDatabase = new DictionaryDbHelper(getActivity());
            dictionaryDatabase.checkAndCopyDatabase();
            dictionaryDatabase.openDatabase();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
