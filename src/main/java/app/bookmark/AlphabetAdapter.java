/*
 * Shows the letters A to Z as a row of tiles in a RecyclerView and keeps one of them marked as
 * selected. Each tile takes its font and border color from the SettingsStore preferences when it
 * is bound, and the selected tile gets a red border instead. A tap sends the tapped letter to the
 * listener, which is cast to DictionaryFragment. It then moves the selection and rebinds the whole
 * list, so both the old and the new tile redraw.
 */
package app.bookmark;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.analytics.events.DictionaryDbHelper;
import app.analytics.events.SettingsStore;
import app.quiz.callback.Clickable;
import app.ui.fragments.DictionaryFragment;

import com.galvitro.swahilibible.bibliatakatifu.R;

public class AlphabetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {

	/**
	 * Number of tiles shown. Each position indexes letters, which holds 26 entries, so positions
	 * run from 0 to itemCount - 1.
	 */
	public int itemCount;
	public Clickable listener;
	public Context context;
	/**
	 * Position drawn with the red selected border; a tap in LetterViewHolder replaces it.
	 */
	public int selectedPosition ;

	public char[] letters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

	public AlphabetAdapter(Context ctx, int selected, int letterCount, Clickable clickListener) {
		itemCount = letterCount;
		context = ctx;
		listener = clickListener;
		selectedPosition = selected;
	}

	@Override
	public int getItemCount() {
		return itemCount;
	}


	 public void onItemSelected(DictionaryDbHelper db) {
     }

	 @Override
	 public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		 View view = LayoutInflater.from(context)
			 .inflate(R.layout.chapter_item, parent, false);
		 return new LetterViewHolder(view);
	 }
	 
	 
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		LetterViewHolder holder = (LetterViewHolder) viewHolder;

			// A font_type_key below 4 means font_style_key names a font inside the app's assets;
			// any other value treats it as a file path.
			if(SettingsStore.getInstance(context).prefs
					.getInt("font_type_key",0) < 4) {
				holder.letterView.setTypeface(Typeface.createFromAsset(context.getAssets(),
						SettingsStore.getInstance(context).prefs
						.getString("font_style_key","Georgia.ttf")), Typeface.BOLD);
			}else{

				holder.letterView.setTypeface(Typeface.createFromFile(
						SettingsStore.getInstance(context).prefs
								.getString("font_style_key", "Georgia.ttf")), Typeface.BOLD);
			}

		holder.letterView.setText(new StringBuilder().append("")
				.append(letters[position]).toString());
		
		// The background is set again on every bind, because a recycled holder may still carry the
		// other border; the cast expects the border drawable to be a GradientDrawable.
		if (selectedPosition == position) {
			holder.chapterLayout.setBackgroundResource(R.drawable.chapter_border_selected);
			((GradientDrawable) holder.chapterLayout.getBackground())
					.setStroke(6, context.getResources().getColor(R.color.red));
		} else {
			holder.chapterLayout.setBackgroundResource(R.drawable.chapter_border_unselected);
			((GradientDrawable) holder.chapterLayout.getBackground())
					.setStroke(6, Color.parseColor(SettingsStore.getInstance(context).prefs
							.getString("theme_color_key","#3366CC")));
		}

	}

	public class LetterViewHolder extends RecyclerView.ViewHolder implements
		View.OnClickListener {

		public TextView letterView;
		public LinearLayout chapterLayout;

		public LetterViewHolder(View itemView) {

			super(itemView);
			letterView = (TextView) itemView
					.findViewById(R.id.sliderText);
			chapterLayout = (LinearLayout) itemView
					.findViewById(R.id.linearChapter);

			itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {

			// A tap does nothing when no listener was given.
			if (listener != null) {
				// getAdapterPosition gives the tapped tile's current position, which indexes
				// letters the same way binding does.
				String letter = String.valueOf(letters[getAdapterPosition()]);
				((DictionaryFragment) listener).setClippingsView(letter);
				selectedPosition = getAdapterPosition();
				// Rebinding every tile repaints both the previously selected tile and the new one.
				AlphabetAdapter.this.notifyDataSetChanged();
			}
		}
	}

}
