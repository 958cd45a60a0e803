/*
 * Shows a row of background choices. Adapter position 0 is a fixed pick-image tile, and each later
 * position i shows the Reward at list index i - 1, loaded from its imageUrl through Glide with
 * full disk caching. Tapping the tile calls pickImage on the listener. Tapping any other entry
 * marks the fragment as edited and loads that image into its background view. A muted palette of
 * the same image then sets the verse name's text colour and is handed to a ColorDialogCallback.
 * The click handler casts the listener to VerseImageFragment, so a non-null listener must be one.
 */
package app.bookmark;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.fragments.ColorDialogCallback;
import app.ui.fragments.VerseImageFragment;
import app.ui.fragments.VerseOfDayFragment.VerseOfDayListener;
import app.quiz.model.Reward;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.galvitro.swahilibible.bibliatakatifu.R;
import com.github.florent37.glidepalette.BitmapPalette;
import com.github.florent37.glidepalette.GlidePalette;

import java.util.List;

/**
 * Adapter listing the background images after one extra leading item.
 */
public class BackgroundAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public List<Reward> backgrounds;
    /**
     * When null, taps on every tile are ignored. The holders read this field when a click happens,
     * not when they are created.
     */
    public VerseOfDayListener listener;

    public BackgroundAdapter(Context context, List<Reward> backgrounds, VerseOfDayListener listener) {
        this.context = context;
        this.backgrounds = backgrounds;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view =  LayoutInflater.from(this.context).inflate(R.layout.bg_image_item, null);
        return new BackgroundViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        BackgroundViewHolder bgViewHolder = (BackgroundViewHolder) holder;
        // The leading tile reads no Reward, so it is shown even when the list is empty.
        if (position == 0) {
            bgViewHolder.imageView.setImageResource(R.drawable.ic_verse_image);
        } else {
            // The image source is the imageUrl field of the Reward entry.
            Glide.with(context).load(backgrounds.get(position - 1).imageUrl)
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)).into(bgViewHolder.imageView);
        }

    }

    @Override
    public int getItemCount() {
        // One extra slot for the leading tile. Three rewards give four items, and an empty list
        // still gives one.
        return backgrounds.size() + 1;
    }

    public class BackgroundViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView imageView;

        public BackgroundViewHolder(View v) {
            super(v);
            imageView = v.findViewById(R.id.imgBG);
            imageView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // Position 0 is the pick tile. For any other position the list index is one less,
                // so a tap at position 2 reads backgrounds.get(1).
                if (getAdapterPosition() == 0) {
                    ((VerseImageFragment) listener).pickImage();
                } else {
                    // set the image as the active background
                    // getAdapterPosition() - 1 undoes the offset of the leading tile, the same mapping as
                    // onBindViewHolder.
                    String imagePath = backgrounds.get(getAdapterPosition() - 1).imageUrl;
                    VerseImageFragment fragment = (VerseImageFragment) listener;
                    // The flag is raised as soon as the tap is handled, before the image request
                    // is built or run.
                    fragment.hasEdits = true;
                    RequestBuilder<Drawable> request = Glide.with(fragment.getActivity()).load(imagePath).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                            .apply(RequestOptions.placeholderOf(R.drawable.thumb_image));
                    // The palette is keyed by the same imagePath as the request. It takes the
                    // MUTED profile's body-text colour for verseNameText, then reports to the
                    // callback built around the fragment.
                    GlidePalette<Drawable> palette = GlidePalette.with(imagePath);
                    palette.use(BitmapPalette.Profile.MUTED);
                    palette.intoTextColor(fragment.verseNameText, BitmapPalette.Swatch.BODY_TEXT_COLOR);
                    palette.intoCallBack(new ColorDialogCallback(fragment));
                    // The palette is the request's listener, set before the final target view.
                    request.listener(palette);
                    request.into(fragment.verseBackgroundView);
                }
            }
        }
    }
}
