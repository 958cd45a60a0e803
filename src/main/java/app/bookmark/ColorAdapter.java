/*
 * Supplies one colour button per Label, painted with that Label's colour. Tapping a button sets
 * that colour on the verse text of the VerseImageFragment passed in as the listener and marks the
 * fragment as edited.
 */
package app.bookmark;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;

import app.quiz.model.Label;
import app.ui.fragments.ColorPickerFragment;
import app.ui.fragments.VerseImageFragment;

import com.galvitro.swahilibible.bibliatakatifu.R;

import java.util.ArrayList;

public class ColorAdapter extends BaseAdapter {

    public Context context;
    public ArrayList<Label> colors;
    /**
     * Cast to VerseImageFragment on each click, so it must be one; null disables the clicks.
     */
    public ColorPickerFragment.ColorListener listener;

    public ColorAdapter(Context c, ArrayList<Label> choices, ColorPickerFragment.ColorListener colorListener){
        context=c;
        colors=choices;
        listener=colorListener;
    }

    @Override
    public int getCount() {
        return colors.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem returns null and getItemId returns 0 for every position; rows read colors
        // directly by position instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View colorView = convertView;
        if (colorView == null) {
            colorView = inflater.inflate(R.layout.color_imageview, null);
        }
        // get the button view and set the View click listener
        ImageButton colorButton = (ImageButton) colorView.findViewById(R.id.color_image);
        // If the layout lacks the button, both colouring and the click handler are skipped.
        if (colorButton!=null) {
            // Each Label's color must be a color string that Color.parseColor accepts, or the call
            // throws.
            colorButton.setBackgroundColor(Color.parseColor(colors.get(position).color));
        }
        if (colorButton!=null) {
            colorButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View view) {
                    if(listener != null){
                        // The colour is read from the list at click time, not when the row was
                        // bound.
                        String clickedColor = colors.get(position).color;
                        VerseImageFragment fragment = (VerseImageFragment) listener;
                        fragment.hasEdits = true;
                        fragment.verseNameText.setTextColor(Color.parseColor(clickedColor));
                    }
                }
            });
        }
        return colorView;
    }

}
