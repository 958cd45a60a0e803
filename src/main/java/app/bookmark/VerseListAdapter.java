/*
 * Shows Attempt records as verse cards, each with the book title from BibleDatabaseHelper, a
 * one-based reference, the verse text and a date label. The label depends on the row's index
 * rather than its timestamp: the first row reads today, the second yesterday, and later rows show
 * the timestamp formatted as day-month-year. Tapping a card's verse icon hands that row's Attempt
 * to listener, which code outside must assign. While it is null, taps are ignored.
 */
package app.bookmark;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.analytics.events.BibleDatabaseHelper;
import app.quiz.model.Attempt;

import com.galvitro.swahilibible.bibliatakatifu.R;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class VerseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public ArrayList<Attempt> verses;
    public Context context;
    /**
     * Pattern dd-MM-yyyy with the default locale. Formatting also uses the default time zone, so
     * the same timestamp can show different days on devices in different zones.
     */
    public SimpleDateFormat dateFormat;
    public VerseClickListener listener;
    public BibleDatabaseHelper database;

    public VerseListAdapter(Context context, ArrayList<Attempt> attempts, BibleDatabaseHelper database) {
        this.context = context;
        this.verses = attempts;
        this.database = database;
        dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    }

    @Override
    public int getItemCount() {
        return verses.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VerseViewHolder viewHolder = (VerseViewHolder)holder;
        // Book title, then chapter and verse shown one-based.
        viewHolder.bookName.setText(database.getBookTitle(verses.get(position).bookIndex) + " " + (verses.get(position).chapterIndex + 1) + ":" + (verses.get(position).verseIndex + 1));
        viewHolder.verseText.setText(verses.get(position).verseBody);
        // java.sql.Date takes milliseconds since the epoch, so timestamp must be stored in that
        // unit.
        long date = verses.get(position).timestamp;
        Date finalDate = new Date(date);
        // Rows 0 and 1 get fixed labels whatever their timestamps, so the list order decides which
        // entries are called today and yesterday.
        if(position == 0) {
            viewHolder.dateText.setText(context.getResources().getString(R.string.today));
        } else if (position == 1) {
            viewHolder.dateText.setText(context.getResources().getString(R.string.yesterday));
        } else {
            viewHolder.dateText.setText(dateFormat.format(finalDate));
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VerseViewHolder(LayoutInflater.from(context).inflate(R.layout.bible_all_verse_item_list, null));
    }

    public interface VerseClickListener {
        void onVerseClick(Attempt bookmark);
    }

    public class VerseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView bookName;
        public TextView dateText;
        public TextView verseText;
        public ImageView iconView;
        public ImageView sunView;

        public VerseViewHolder(View itemView) {
            super(itemView);
            bookName = (TextView)itemView.findViewById(R.id.txtVerseBookName);
            dateText = (TextView)itemView.findViewById(R.id.txtVerseDate);
            verseText = (TextView)itemView.findViewById(R.id.txtVerseOfTheDay);
            iconView = (ImageView)itemView.findViewById(R.id.imgVerseIcon);
            iconView.setColorFilter(Color.DKGRAY);
            sunView = (ImageView) itemView.findViewById(R.id.imgSun);
            sunView.setColorFilter(Color.GRAY);
            // Only the verse icon listens for taps; the rest of the card has no click handler
            // here.
            iconView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if(v.getId() == R.id.imgVerseIcon) {
                if(listener != null) {
                    // Uses the holder's current position at click time, so the bound item is
                    // looked up after any shifts in the list.
                    listener.onVerseClick(verses.get(getAdapterPosition()));
                }
            }
        }
    }
}
