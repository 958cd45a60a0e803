/*
 * Shows six fixed highlight colours as round swatches. Tapping one cancels the dialog, if there is
 * one, and passes the chosen colour code to the HighlightCallback together with the verse details
 * given at construction. The adapter carries a single verse's details, so each verse needs its own
 * instance.
 */
package app.bookmark;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.fragments.HighlightDialogFragment;

import com.galvitro.swahilibible.bibliatakatifu.R;

public class HighlightColorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * The item count comes from this array, giving six swatches.
	 */
	public String[] colorCodes = {"#FFFD56","#9A69F6","#00FE52","#FFAA3B","#00AAF8","#FF6AF8"};
	public Context context;
	public HighlightDialogFragment.HighlightCallback listener;
	/**
	 * itemPosition is the caller's value and is passed back unchanged; it is not a row index in this
	 * list.
	 */
	public int itemPosition,status,bookNum,chapterNum,verseNum;
	public String message;
	public Dialog dialog;
	public HighlightColorAdapter(Context context, HighlightDialogFragment.HighlightCallback listener,int itemPosition, String message, int status, int bookNum, int chapterNum, int verseNum, Dialog dialog)
	{
		this.context = context;
		this.listener = listener;
		this.itemPosition = itemPosition;
		this.message = message;
		this.status = status;
		this.bookNum = bookNum;
		this.chapterNum = chapterNum;
		this.verseNum = verseNum;
		this.dialog = dialog;
	}
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		ColorHolder colorHolder = (ColorHolder) holder;
		// The swatch background must be a GradientDrawable, or this cast throws.
		GradientDrawable bgShape = (GradientDrawable) colorHolder.colorView.getBackground();
		bgShape.setColor(Color.parseColor(colorCodes[position]));

	}

	@Override
	public int getItemCount()
	{
		return colorCodes.length;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View itemView = LayoutInflater.from(context).inflate(R.layout.highlight_list_item, null);
		return new ColorHolder(itemView);
	}
	public class ColorHolder extends RecyclerView.ViewHolder implements View.OnClickListener
	{
		public ImageView colorView;
		public ColorHolder(View itemView)
		{
			super(itemView);
			colorView = (ImageView) itemView.findViewById(R.id.viewColorCode);
			colorView.setOnClickListener(this);
		}
		@Override
		public void onClick(View v)
		{
			// The dialog is cancelled before the callback runs.
			if (dialog != null)
			dialog.cancel();
			if(listener != null){

				// The tapped row's position picks the colour; for example, the third swatch sends
				// "#00FE52".
				listener.onHighlightSelected(colorCodes[getAdapterPosition()],itemPosition,message,status,bookNum,chapterNum,verseNum);
			}
		}


	}


}
