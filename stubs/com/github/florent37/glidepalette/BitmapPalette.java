// Stand-in for GlidePalette (not served here): the palette of a loaded bitmap, computed with
// androidx.palette, coloured into the views and callbacks it was given.
package com.github.florent37.glidepalette;

import android.graphics.Bitmap;
import android.widget.TextView;

import androidx.palette.graphics.Palette;

import java.util.ArrayList;
import java.util.List;

public class BitmapPalette {
    public interface CallBack {
        void onPaletteLoaded(Palette palette);
    }

    /** Which swatch of the palette is used. */
    public interface Profile {
        int VIBRANT = 0;
        int VIBRANT_DARK = 1;
        int VIBRANT_LIGHT = 2;
        int MUTED = 3;
        int MUTED_DARK = 4;
        int MUTED_LIGHT = 5;
    }

    /** Which colour of the swatch a view gets. */
    public interface Swatch {
        int RGB = 0;
        int TITLE_TEXT_COLOR = 1;
        int BODY_TEXT_COLOR = 2;
    }

    protected int profile = Profile.VIBRANT;
    protected final List<TextView> textViews = new ArrayList<>();
    protected final List<Integer> textSwatches = new ArrayList<>();
    protected final List<CallBack> callBacks = new ArrayList<>();

    protected void start(Bitmap bitmap) {
        Palette palette = Palette.from(bitmap).generate();
        Palette.Swatch[] swatches = {palette.getVibrantSwatch(), palette.getDarkVibrantSwatch(), palette.getLightVibrantSwatch(),
                palette.getMutedSwatch(), palette.getDarkMutedSwatch(), palette.getLightMutedSwatch()};
        Palette.Swatch swatch = swatches[profile];
        if (swatch != null) {
            for (int i = 0; i < textViews.size(); i++) {
                int kind = textSwatches.get(i);
                textViews.get(i).setTextColor(kind == Swatch.RGB ? swatch.getRgb()
                        : kind == Swatch.TITLE_TEXT_COLOR ? swatch.getTitleTextColor() : swatch.getBodyTextColor());
            }
        }
        for (CallBack callBack : callBacks) {
            callBack.onPaletteLoaded(palette);
        }
    }
}
