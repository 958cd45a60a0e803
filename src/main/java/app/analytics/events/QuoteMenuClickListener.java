/*
 * Opens a share popup anchored on the tapped icon once its bounce animation finishes. The menu
 * offers text sharing, image sharing and copying. Item clicks go to a ShareMenuClickListener built
 * from this listener's context, text view, view pager and configs.
 */
package app.analytics.events;

import android.content.Context;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.widget.PopupMenu;

import com.galvitro.swahilibible.bibliatakatifu.R;

import java.util.ArrayList;

import app.ads.AdManager;
import app.util.AnimationHelper;

public final class QuoteMenuClickListener implements View.OnClickListener {
    public final Context context;
    public final ImageView imageView;
    public final TextView textView;
    public final ViewPager viewPager;
    public final  ArrayList configs;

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
                PopupMenu popupMenu = new PopupMenu(context, imageView);
                Menu menu = popupMenu.getMenu();
                // Item ids 1, 2 and 3 are the ids ShareMenuClickListener tests: 1 shares text, 2
                // shares an image, and any other id copies. The fourth argument is the sort order,
                // so the first two items share order 2 and stay in the order they were added.
                menu.add(1, 1, 2, "As Text");
                menu.add(1, 2, 2, "As Image");
                menu.add(1, 3, 3, "Copy");
                // The text is captured from AdManager.currentShareText now, so the menu shares the page shown when it
                // opened.
                popupMenu.setOnMenuItemClickListener(new ShareMenuClickListener(context, AdManager.currentShareText, textView, viewPager, configs));
                popupMenu.show();

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    /**
     * configs is handed on to each ShareMenuClickListener, whose Copy item reads its first entry.
     */
    public QuoteMenuClickListener(Context context, ImageView imageView, TextView textView, ViewPager viewPager, ArrayList configs) {
        this.context = context;
        this.imageView = imageView;
        this.textView = textView;
        this.viewPager = viewPager;
        this.configs = configs;
    }
}
