// Stand-in for GlidePalette (not served here): a Glide request listener that takes the palette
// (androidx.palette) of the image Glide loaded and colours the views it was given.
package com.github.florent37.glidepalette;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class GlidePalette<TranscodeType> extends BitmapPalette implements RequestListener<TranscodeType> {

    public static GlidePalette<Drawable> with(String url) {
        return new GlidePalette<>();
    }

    public GlidePalette<TranscodeType> use(int profile) {
        this.profile = profile;
        return this;
    }

    public GlidePalette<TranscodeType> intoTextColor(TextView textView, int swatch) {
        textViews.add(textView);
        textSwatches.add(swatch);
        return this;
    }

    public GlidePalette<TranscodeType> intoCallBack(CallBack callBack) {
        callBacks.add(callBack);
        return this;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<TranscodeType> target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(TranscodeType resource, Object model, Target<TranscodeType> target, DataSource dataSource, boolean isFirstResource) {
        if (resource instanceof BitmapDrawable) {
            start(((BitmapDrawable) resource).getBitmap());
        }
        return false;
    }
}
