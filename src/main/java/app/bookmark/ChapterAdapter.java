/*
 * Supplies a grid of chapter tiles for one book, numbered from 1. A tile's item and id are just
 * its position. Fonts are applied once when a tile is inflated, while text color and border are
 * set on every call from the theme color preference. The current chapter gets a red border. Other
 * chapters use the selected-style drawable with the theme color stroke when highlights reports a
 * highlight for that book and chapter, and the unselected drawable otherwise.
 */
package app.bookmark;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.analytics.events.BibleDatabaseHelper;
import app.analytics.events.SettingsStore;

import com.galvitro.swahilibible.bibliatakatifu.R;

public class ChapterAdapter extends BaseAdapter {

	public BibleDatabaseHelper highlights;
	public Context context;
	public int selectedChapter;
	public int bookNumber;
	/**
	 * Number of tiles; positions 0 to count - 1 show the labels 1 to count.
	 */
	public int count;


	public int getCount() {
		return count;
	}

	/**
	 * Returns the position itself, boxed, because a tile has no model object behind it.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ChapterViewHolder holder;

		if (convertView == null) {
			holder = new ChapterViewHolder();
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.chapter_item, parent, false);

			holder.chapterText = (TextView) convertView
					.findViewById(R.id.sliderText);

			holder.chapterLayout = (LinearLayout) convertView
					.findViewById(R.id.linearChapter);

			convertView.setTag(holder);

				if(SettingsStore.getInstance(context).prefs
						.getInt("font_type_key",0) < 4) {
					holder.chapterText.setTypeface(Typeface.createFromAsset(context.getAssets(),
							SettingsStore.getInstance(context).prefs
							.getString("font_style_key","Georgia.ttf")), Typeface.BOLD);
				}else{

					holder.chapterText.setTypeface(Typeface.createFromFile(
							SettingsStore.getInstance(context).prefs
									.getString("font_style_key", "Georgia.ttf")), Typeface.BOLD);
				}

		} else {
			holder = (ChapterViewHolder) convertView.getTag();
		}


		// Labels count from 1, so position 0 shows 1 and position 9 shows 10.
		holder.chapterText.setText(new StringBuilder()
				.append("").append(position + 1).toString());

		holder.chapterText.setTextColor(Color.parseColor(SettingsStore.getInstance(context).prefs
				.getString("theme_color_key","#3366CC")));

		// selectedChapter is compared with the 0-based position, so it counts from 0 as well; the
		// current chapter's red stroke takes priority over any highlight.
		if (position == selectedChapter) {
			holder.chapterLayout
			.setBackgroundResource(R.drawable.chapter_border_selected);

			((GradientDrawable) holder.chapterLayout.getBackground())
			.setStroke(6, context.getResources().getColor(R.color.red));
		} else {

			// The 0-based position is passed as the chapter number. With a null highlights helper,
			// no chapter is drawn as highlighted.
			if (highlights != null && highlights.hasHighlight(bookNumber, position)) {
				holder.chapterLayout
				.setBackgroundResource(R.drawable.chapter_border_selected);
			} else {
				holder.chapterLayout
				.setBackgroundResource(R.drawable.chapter_border_unselected);
			}
			((GradientDrawable) holder.chapterLayout.getBackground())
			.setStroke(6, Color.parseColor(SettingsStore.getInstance(context).prefs
					.getString("theme_color_key","#3366CC")));
		}

		return convertView;
	}

	public class ChapterViewHolder {
		public TextView chapterText;
		public LinearLayout chapterLayout;
	}

	public ChapterAdapter(Context ctx, int chapter, int chapterCount,
			final BibleDatabaseHelper bibleHelper, int book) {
		count = chapterCount;
		context = ctx;
		selectedChapter = chapter;
		highlights = bibleHelper;
		bookNumber = book;
	}


}
