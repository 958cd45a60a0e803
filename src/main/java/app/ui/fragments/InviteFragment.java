/*
 * Lets the user pick phone contacts and sends them an SMS invite. Contacts are read ten rows at a
 * time, with duplicate phone numbers removed within each batch, and appended to the displayed
 * list. onCreate loads the first batch. Scrolling to the last row loads the next batch while the
 * host's search field is empty. The send button builds an smsto: address from the selected
 * positions. The adapter, scroll listener and click handler all share the page offset, the contact
 * lists and the selection map.
 */
package app.ui.fragments;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.events.SettingsStore;
import app.quiz.model.QuizConfig;
import app.quiz.model.Reference;
import app.storage.sqlite.BibleDbHelper;
import com.galvitro.swahilibible.bibliatakatifu.InviteActivity;
import com.galvitro.swahilibible.bibliatakatifu.R;
import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InviteFragment extends Fragment implements View.OnClickListener {

    /**
     * Set true just before and false just after the synchronous reload in onScrolled.
     */
    public boolean loading;
    /**
     * A row offset into the contacts query rather than a page count: each load adds the rows it
     * fetched, so a full batch of ten moves it from 0 to 10.
     */
    public int page;
    /**
     * Holds only the rows from the latest query; loadContacts clears it first.
     */
    public List<Reference> pageContacts = new ArrayList<>();
    /**
     * Rebuilt for each batch, so duplicates are removed only within one batch.
     */
    public List<Reference> uniqueContacts = new ArrayList<>();
    /**
     * Grows with every batch and is the adapter's data source; its indexes are the adapter
     * positions.
     */
    public List<Reference> displayedContacts = new ArrayList<>();
    /**
     * Keys are adapter positions, that is indexes into displayedContacts; values are the row
     * containers.
     */
    public HashMap<Integer, View> selectedViews = new HashMap<>();
    public ContactAdapter contactAdapter = null;
    public TextView emptyText;
    public BibleDbHelper dataStore;
    /**
     * Its first entry supplies the website URL for the SMS; if it is empty, sending shows the
     * failure toast.
     */
    public ArrayList<QuizConfig> appInfo = new ArrayList<>();
    /**
     * Carried between calls and read by buildUniqueContacts.
     */
    public boolean isUnique = true;
    public List<Reference> pendingContacts = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_invite_container, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        TextView btnInvite = view.findViewById(R.id.txtInvite);
        btnInvite.setOnClickListener(this);
        emptyText = view.findViewById(R.id.emptyText);

        // Checked once here, after onCreate has already loaded the first batch; it is not updated
        // when later batches arrive.
        if (displayedContacts.size() == 0) {
            emptyText.setVisibility(View.VISIBLE);
        } else {
            emptyText.setVisibility(View.GONE);
        }

        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));

        contactAdapter = new ContactAdapter();

        AlphaInAnimationAdapter alphaAdapter = new AlphaInAnimationAdapter(contactAdapter);

        // The adapter is wrapped twice, giving both a fade-in and a scale-in effect.
        recyclerView.setAdapter(new ScaleInAnimationAdapter(alphaAdapter));

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();

                // Load the next page of contacts once the last item is reached and no search is active
                if (layoutManager.findLastVisibleItemPosition() == displayedContacts.size() - 1) {

                    if (!loading) {
                        // The host must be InviteActivity for this cast to succeed; while a search
                        // is typed, paging is skipped.
                        if (((InviteActivity) getActivity()).searchField.getText().toString().isEmpty()) {

                            loading = true;
                            loadContacts(page);
                            // Reset so the first contact of the new batch is kept; see
                            // buildUniqueContacts.
                            isUnique = true;
                            buildUniqueContacts();
                            contactAdapter.notifyDataSetChanged();
                            loading = false;

                        }
                    }

                }

            }


        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.dataStore = BibleDbHelper.getInstance(getActivity());
        appInfo.clear();
        appInfo = dataStore.getConfigs();
        pageContacts.clear();
        // page starts at 0, so this reads the first ten phone rows.
        loadContacts(page);
        buildUniqueContacts();
    }

    /**
     * Compares each contact's phone, with '-' and ' ' removed and case ignored, against those
     * already kept, and keeps the first occurrence. For example, "0712-345 678" and "0712345678"
     * both become "0712345678", so the second is dropped. For the first contact the inner loop has
     * nothing to compare and leaves isUnique unchanged, so callers set it true beforehand. The
     * kept contacts are copied and appended to displayedContacts.
     */
    public final void buildUniqueContacts() {
        this.uniqueContacts.clear();
        for (int i = 0; i < pageContacts.size(); i++) {
            for (int j = 0; j < uniqueContacts.size(); j++) {
                if (pageContacts.get(i).phone
                        .replace("-", "")
                        .replace(" ", "")
                        .equalsIgnoreCase(uniqueContacts
                                .get(j).phone
                                .replace("-", "")
                                .replace(" ", ""))) {
                    isUnique = false;
                    break;
                } else {
                    isUnique = true;
                }
            }
            if (isUnique) {
                Reference uniqueContact = new Reference();
                uniqueContact.name = pageContacts.get(i).name;
                uniqueContact.phone = pageContacts.get(i).phone;
                uniqueContacts.add(uniqueContact);
            }
        }
        this.displayedContacts.addAll(uniqueContacts);
    }

    public void loadContacts(int page) {
        pageContacts.clear();
        // Queries phone rows that have a number, sorted by localized display name; LIMIT 10 OFFSET
        // page is appended to the sort-order text to make the batch. A contact with several
        // numbers yields several rows.
        Cursor cursor = getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER + " = '1' ", null, "display_name COLLATE LOCALIZED ASC LIMIT 10 OFFSET " + page);
        while (cursor.moveToNext()) {
            String name = cursor.getString(cursor.getColumnIndex("display_name"));
            // For phone rows, data1 is the column holding the number.
            String phoneNumber = cursor.getString(cursor.getColumnIndex("data1"));
            Reference contact = new Reference();
            contact.name = name;
            contact.phone = phoneNumber;
            pageContacts.add(contact);
        }
        // Advances the offset by the rows actually read, so a short last batch of 4 moves it from
        // 20 to 24, and an empty one leaves it unchanged.
        this.page = pageContacts.size() + this.page;
        cursor.close();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txtInvite) {

            if (appInfo.size() > 0) {
                try {
                    String separator = ";";

                    // Addresses are joined with ";", or with ", " on Samsung devices; two
                    // selections give "A;B" or "A, B".
                    if (Build.MANUFACTURER.equalsIgnoreCase("samsung")) {
                        separator = ", ";
                    }

                    StringBuffer phonenumbers = new StringBuffer();
                    String prefix = "";
                    // HashMap key order is not position order, so numbers may be joined in any
                    // order.
                    for (Integer key : selectedViews.keySet()) {
                        phonenumbers.append(prefix);
                        phonenumbers.append(displayedContacts.get(key).phone);
                        prefix = separator;
                    }

                    getActivity()
                            .getPackageManager()
                            .getPackageInfo(getActivity().getPackageName(), 0);

                    Intent sendIntent = new Intent(Intent.ACTION_SENDTO,
                            Uri.parse("smsto:" + phonenumbers.toString()));

                    // The body combines the first config's website URL with the shareShortURL
                    // preference, which defaults to an empty string.
                    sendIntent.putExtra("sms_body",
                            "Website URL: " + appInfo.get(0).shareWebsiteUrl +
                                    "\n\nPlay Store URL: " +
                                    SettingsStore.getInstance(getActivity()).prefs
                                            .getString("shareShortURL", ""));

                    startActivity(sendIntent);

                } catch (Exception e) {
                    // Any exception while building or starting the intent, such as no app handling
                    // smsto:, ends in this toast.
                    Toast.makeText(getActivity().getApplicationContext(),
                            "SMS faild, please try again later!",
                            Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            } else {
                // No config was loaded, so no SMS is attempted.
                Toast.makeText(getActivity().getApplicationContext(),
                        "SMS faild, please try again later!",
                        Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Holds the views of one invite_list_item row.
     */
    public class ContactViewHolder extends RecyclerView.ViewHolder {
        public RadioButton radioButton;
        public TextView nameView;
        public TextView phoneView;
        public CardView cardView;
        public LinearLayout container;

        public ContactViewHolder(View itemView) {
            super(itemView);
            this.radioButton = itemView.findViewById(R.id.radioButton);
            this.nameView = itemView.findViewById(R.id.txtName);
            this.container = itemView.findViewById(R.id.linearInvite);
            this.cardView = itemView.findViewById(R.id.mCardView);
            this.phoneView = itemView.findViewById(R.id.txtPhoneNumber);
        }
    }

    /**
     * Inner class that reads displayedContacts and selectedViews directly from the fragment.
     */
    public class ContactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View layoutView = LayoutInflater.from(getActivity())
                    .inflate(R.layout.invite_list_item, null);


            return new ContactViewHolder(layoutView);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            final ContactViewHolder contactHolder = (ContactViewHolder) holder;
            // name holds the display name and phone the phone number.
            contactHolder.nameView.setText(displayedContacts.get(position).name);
            contactHolder.phoneView.setText(displayedContacts.get(position).phone);
            // The listener captures this bind's position, so toggling adds or removes that
            // position's entry in selectedViews.
            contactHolder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (contactHolder.radioButton.isChecked()) {
                        contactHolder.radioButton.setChecked(false);
                        // The int is boxed to Integer, so Map.remove(Object) removes by key.
                        selectedViews.remove(position);
                    } else {
                        contactHolder.radioButton.setChecked(true);
                        selectedViews.put(position, contactHolder.container);
                    }

                }
            });
            RadioButton radioButton = contactHolder.radioButton;
            boolean positionSelected = false;
            // A selected position checks this holder's radio button, and the stored view becomes
            // this holder's, since the view stored at selection time may no longer be shown.
            if (selectedViews.containsKey(position)) {
                positionSelected = true;
                selectedViews.put(position, contactHolder.container);

            }
            radioButton.setChecked(positionSelected);
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            return displayedContacts.size();
        }
    }
}
