/*
 * Binds Translation items into cards that show each term in bold, styled from saved preferences.
 * Size and colours are read once in the constructor, while the font is re-read from SettingsStore
 * whenever a holder is created and on every bind. A font type below 4 treats font_style_key as an
 * asset name; otherwise it is used as a file path. The last row gets extra bottom padding.
 */
package app.bookmark;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.events.SettingsStore;
import app.quiz.model.Translation;

import com.galvitro.swahilibible.bibliatakatifu.R;

import java.util.List;

public class DictionaryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	public List<Translation> items;
	public Context context;
	public RecyclerView recyclerView;
	/**
	 * 0 keeps the layout's text size; a positive value is passed to setTextSize, which treats it
	 * as sp.
	 */
	public int fontSize=0;
	/**
	 * An empty string leaves the layout default; a non-empty value must be accepted by
	 * Color.parseColor.
	 */
	public String fontColor,backgroundColor;
	public SettingsStore prefs;
	public DictionaryAdapter(Context context, RecyclerView recyclerView, List<Translation> items){
		this.items = items;
		this.context = context;
		this.recyclerView = recyclerView;
		this.prefs = SettingsStore.getInstance(this.context);
		// These values are read only here, so a preference change shows only in a newly created
		// adapter.
		this.fontSize = this.prefs.prefs.getInt("font_size_key",0);
		int typeFont = this.prefs.prefs.getInt("font_type_key", 0);
		this.fontColor = this.prefs.prefs.getString("font_color_key", "");
		this.backgroundColor = this.prefs.prefs.getString("font_background_color_key", "");

	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
	{
		final DictionaryHolder dictionaryHolder = (DictionaryHolder) holder;
		Translation currItem = items.get(position);
		dictionaryHolder.title.setText(currItem.term);

		if (fontSize>0)
			dictionaryHolder.title.setTextSize(fontSize);
		// For example, type 2 loads the asset "Georgia.ttf" by default, while type 4 or above
		// loads font_style_key as a path on disk.
		if (SettingsStore.getInstance(context).prefs.getInt("font_type_key", 0) < 4){
			dictionaryHolder.title.setTypeface(Typeface.createFromAsset(context.getAssets(), SettingsStore.getInstance(context).prefs.getString("font_style_key", "Georgia.ttf")), Typeface.BOLD);
		} else {
			dictionaryHolder.title.setTypeface(Typeface.createFromFile(SettingsStore.getInstance(context).prefs.getString("font_style_key", "Georgia.ttf")), Typeface.BOLD);

		}
		if (!fontColor.isEmpty())
			dictionaryHolder.title.setTextColor(Color.parseColor(fontColor));
		// One background colour is applied to the title, the card and the parent layout alike.
		if (!backgroundColor.isEmpty()) {
			dictionaryHolder.title.setBackgroundColor(Color.parseColor(backgroundColor));
			dictionaryHolder.card.setCardBackgroundColor(Color.parseColor(backgroundColor));
			dictionaryHolder.parent.setBackgroundColor(Color.parseColor(backgroundColor));
		}
		// Only the last row gets 150px of bottom padding; other rows reset it to 0 because holders
		// are recycled.
		int lastPosition = items.size() - 1;
		if (position == lastPosition)
			dictionaryHolder.getBookMenu(dictionaryHolder).setPadding(0,0,0,150);
		else
			dictionaryHolder.getBookMenu(dictionaryHolder).setPadding(0,0,0,0);
	}
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.dicitonary_item, parent, false);
		// Each created item view gets its own ItemClickListener bound to this adapter.
		itemView.setOnClickListener(new ItemClickListener(this));
		return new DictionaryHolder(itemView);
	}
	public class DictionaryHolder extends RecyclerView.ViewHolder
	{
		public TextView title;
		public CardView card;
		public RelativeLayout parent;
		public LinearLayout bookMenu;
		public DictionaryHolder(View itemView)
		{
			super(itemView);
			title = (TextView) itemView.findViewById(R.id.title);
			card = (CardView) itemView.findViewById(R.id.card_view);
			parent = (RelativeLayout) itemView.findViewById(R.id.relativeParent);
			bookMenu = (LinearLayout) itemView.findViewById(R.id.linearBookMenu);

			if (SettingsStore.getInstance(context).prefs.getInt("font_type_key", 0) < 4){
				title.setTypeface(Typeface.createFromAsset(context.getAssets(), SettingsStore.getInstance(context).prefs.getString("font_style_key", "Georgia.ttf")), Typeface.BOLD);
			} else {
				title.setTypeface(Typeface.createFromFile(SettingsStore.getInstance(context).prefs.getString("font_style_key", "Georgia.ttf")), Typeface.BOLD);

			}
		}
		public LinearLayout getBookMenu(DictionaryHolder holder) {
			return holder.bookMenu;
		}
	}

	@Override
	public int getItemCount()
	{
	return items.size();
	}
}
