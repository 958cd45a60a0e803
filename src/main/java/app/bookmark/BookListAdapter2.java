/*
 * Fills a ListView with Chapter entries, each row showing the entry's eventText and the day of the
 * month from its dateTime. Rows follow the view holder pattern: a new row finds its text views and
 * sets its fonts once, then stores them as the view's tag, and a recycled row reuses them. Every
 * row's background alternates by position, and only the last row gets extra bottom padding.
 */
package app.bookmark;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.analytics.events.SettingsStore;
import app.quiz.model.Chapter;
import hirondelle.date4j.DateTime;

import com.galvitro.swahilibible.bibliatakatifu.R;

import java.util.List;

public class BookListAdapter2 extends ArrayAdapter<Chapter> {

	public Context context;
	/**
	 * The same list is handed to the ArrayAdapter superclass; getView reads entries from it by
	 * position.
	 */
	public List<Chapter> books;

	public BookListAdapter2(Context context, int textViewResourceId,
			List<Chapter> objects) {
		super(context, textViewResourceId, objects);

		this.books = objects;
		this.context = context;
	}

	@Override
	public int getCount() {
		return super.getCount();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BookViewHolder holder = null;
		AssetManager assets;

		// Fonts are set only when a row is first inflated, so a later change to the font
		// preferences reaches only rows created after it.
		if (convertView == null) {
			holder = new BookViewHolder();
			LayoutInflater inflater = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.books_item, parent, false);

			holder.titleView = (TextView) convertView
					.findViewById(R.id.sliderText);
			holder.countView = (TextView) convertView
					.findViewById(R.id.sliderCount);
			holder.bookTitleView = (TextView) convertView
					.findViewById(R.id.txtBookTitle);

				// The title is bold and the count regular; both read font_style_key from the
				// assets when font_type_key is below 4, and as a file path otherwise.
				if(SettingsStore.getInstance(context).prefs
						.getInt("font_type_key",0) < 4) {
					assets =  context.getAssets();
					holder.titleView.setTypeface(Typeface.createFromAsset(assets,
							SettingsStore.getInstance(context).prefs
							.getString("font_style_key","Georgia.ttf")), Typeface.BOLD);

					holder.countView.setTypeface(Typeface.createFromAsset(context.getAssets(),
							SettingsStore.getInstance(context).prefs
									.getString("font_style_key", "Georgia.ttf")));
				}else{

					holder.titleView.setTypeface(Typeface.createFromFile(
							SettingsStore.getInstance(context).prefs
									.getString("font_style_key","Georgia.ttf")), Typeface.BOLD);

					holder.countView.setTypeface(Typeface.createFromFile(
							SettingsStore.getInstance(context).prefs
							.getString("font_style_key", "Georgia.ttf")));

				}

			convertView.setTag(holder);
		} else {
			holder = (BookViewHolder) convertView.getTag();
		}

		// Even positions get the off-white shade and odd ones white, so position 3 is white. It is
		// set on every call because a recycled row may come from the other parity.
		if (position % 2 == 0) {
			convertView.setBackgroundColor(Color.parseColor("#FAFAFA"));
		} else {
			convertView.setBackgroundColor(Color.parseColor("#FFFFFF"));
		}

		// The book title view is hidden for every row.
		holder.bookTitleView.setVisibility(View.GONE);
		holder.titleView.setText(books.get(position).eventText);

		// The count column shows the day of the month of the entry's date (its dateTime).
		DateTime date = new DateTime(books.get(position).dateTime);
		holder.countView.setText(new StringBuilder().append("")
				.append(date.getDay()).toString());

		// The last row gets 300 pixels of bottom padding. Every other row resets it to 0 because a
		// recycled row may once have been the last one.
		if (position == books.size() - 1) {
			convertView.setPadding(0, 0, 0, 300);
		} else {
			convertView.setPadding(0, 0, 0, 0);
		}

		return convertView;
	}

	public class BookViewHolder {
		public TextView titleView;
		public TextView countView;
		public TextView bookTitleView;
	}

}
