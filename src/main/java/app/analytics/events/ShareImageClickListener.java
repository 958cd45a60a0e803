/*
 * Opens VerseImageFragment as a dialog to share the current page as an image, once the bounce
 * animation on the tapped icon ends. The fragment's arguments carry the text last stored in
 * AdManager.currentShareText, a fromScreen value of 3, and the image path cached for the pager's
 * current item in ShareVersePagerAdapter.imageCache.
 */
package app.analytics.events;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import app.bookmark.ShareVersePagerAdapter;
import app.ui.fragments.VerseImageFragment;

import com.galvitro.swahilibible.bibliatakatifu.R;

import androidx.appcompat.app.AppCompatActivity;
import app.ads.AdManager;
import app.util.AnimationHelper;

public final class ShareImageClickListener implements View.OnClickListener {
    public final Context context;
    public final ImageView imageView;
    public final ViewPager viewPager;

    @Override
    public void onClick(View view) {
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.boune_anim);
        AnimationHelper.applyBounce(0.20,20.0, anim);
        imageView.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                VerseImageFragment fragment = new VerseImageFragment();
                Bundle bundle = new Bundle();
                bundle.putString("content", AdManager.currentShareText);
                bundle.putInt("fromScreen", 3);
                // The current item index is the cache key. When no path is cached, an empty string
                // is passed, so the imagePath key is always present.
                if(ShareVersePagerAdapter.imageCache.containsKey(viewPager.getCurrentItem()))
                {
                    bundle.putString("imagePath", ShareVersePagerAdapter.imageCache.get(viewPager.getCurrentItem()));
                }
                else
                {
                    bundle.putString("imagePath", "");
                }

                fragment.setArguments(bundle);
                // Context must be an AppCompatActivity so its fragment manager can host the dialog.
                fragment.show(((AppCompatActivity) context).getSupportFragmentManager(), "");
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * The references are kept as given; the pager is read only when the animation ends, so a page
     * change during the bounce decides which image path is sent.
     */
    public ShareImageClickListener(Context context, ImageView imageView,  ViewPager viewPager) {

        this.context = context;
        this.imageView = imageView;
        this.viewPager = viewPager;
    }
}
