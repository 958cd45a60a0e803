package app.bookmark;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.scripture.reader.main.fragment.BackgroundPaletteListener;
import app.ui.fragments.VerseImageFragment;
import app.ui.fragments.VerseOfDayListener;
import app.quiz.model.Reward;

import com.galvitro.swahilibible.bibliatakatifu.R;

import java.util.List;

/**
 * Adapter listing the background images after one extra leading item.
 */
public class BackgroundAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Adapter position 0 is a fixed pick-image tile. Every later position p maps to
     * backgrounds.get(p - 1).
     */
    public Context context;
    public List<Reward> backgrounds;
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
        // Position 0 never touches backgrounds, so an empty list still shows the single pick-image
        // tile.
        if (position == 0) {
            bgViewHolder.imageView.setImageResource(R.drawable.ic_verse_image);
        } else {
            c.d.a.j request = c.d.a.b_2.b(context).b();
            // The image source is the description field of the Reward entry.
            request.G = backgrounds.get(position - 1).description;
            request.M = true;
            request.a(c.d.a.s.f_2.b(c.d.a.o.n.k.a)).a(bgViewHolder.imageView);
        }

    }

    @Override
    public int getItemCount() {
        // The extra 1 is the leading pick-image tile. For example, 3 backgrounds give 4 rows.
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
            // With a null listener, taps do nothing. Any non-null listener must be a
            // VerseImageFragment, or the casts below throw ClassCastException.
            if (listener != null) {
                if (k() == 0) {
                    ((VerseImageFragment) listener).pickImage();
                } else {
                    // set the image as the active background
                    VerseOfDayListener callback = listener;
                    // k() - 1 undoes the offset of the leading tile, the same mapping as
                    // onBindViewHolder.
                    String imagePath = backgrounds.get(k() - 1).description;
                    VerseImageFragment fragment = (VerseImageFragment) callback;
                    // The flag is set before the load starts, so the fragment already treats the
                    // background as custom while the image loads.
                    fragment.customBackground = true;
                    c.d.a.j request = c.d.a.b_2.a(fragment.p()).a(imagePath).a(c.d.a.s.f_2.b(c.d.a.o.n.k.a))
                            .a(c.d.a.s.f_2.b(R.drawable.thumb_image));
                    c.h.b.a.c_2<Drawable> palette = c.h.b.a.c_2.a(imagePath);
                    palette.a(3);
                    palette.a(fragment.backgroundLayout, 2);
                    palette.a(new BackgroundPaletteListener(fragment));
                    // The palette target is added after H is cleared and before the final target
                    // view is set.
                    request.H = null;
                    request.a(palette);
                    request.a(fragment.backgroundImage);
                }
            }
        }
    }
}
