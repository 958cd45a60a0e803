package app.ui.fragments;

import androidx.palette.graphics.Palette;

import com.github.florent37.glidepalette.BitmapPalette;

/**
 * Implements the palette callback with an empty handler, so a loaded palette has no effect.
 */
public class ColorDialogCallback implements BitmapPalette.CallBack {

    public ColorDialogCallback(VerseImageFragment fragment) {
    }

    @Override
    public void onPaletteLoaded(Palette palette) {
    }
}
