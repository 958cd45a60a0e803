/*
 * Copies the current page's share text to the clipboard when its icon is tapped. A click loads and
 * starts a bounce animation on the image view, and the copy runs in the animation's start
 * callback, so it happens as the bounce begins, not after it ends. The copied text is built from
 * the text last stored in AdManager.currentShareText, the app name with a fixed version, a saved
 * short link and the first config's website link, separated by blank lines. A toast then confirms
 * the copy.
 */
package app.analytics.events;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.galvitro.swahilibible.bibliatakatifu.R;

import java.util.ArrayList;

import app.quiz.model.QuizConfig;
import app.ads.AdManager;
import app.util.AnimationHelper;

public final class CopyClickListener implements View.OnClickListener {
    public final Context context;
    public final  ImageView imageView;
    public final ArrayList configs;


    @Override
    public void onClick(View view) {
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.boune_anim);
        // Passes the animation to AnimationHelper.applyBounce with 0.20 and 20.0 before starting
        // it, the same values every listener in this package uses.
        AnimationHelper.applyBounce(0.20,20.0, anim);
        imageView.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                StringBuilder builder = new StringBuilder();
                // Reads AdManager.currentShareText, so the copied text is whatever the page listener stored last, not
                // anything held here.
                builder.append(AdManager.currentShareText + "\n\n");
                builder.append(context.getResources().getString(R.string.app_name) + " v" + "1.0" + "\n\n");
                // Reads the short link saved under shareShortURL through SettingsStore; when none
                // is saved, the default gives just the blank-line separator.
                builder.append(SettingsStore.getInstance(context).prefs.getString("shareShortURL", "") + "\n\n");
                // The first QuizConfig's shareWebsiteUrl ends the text, when configs holds one.
                builder.append(configs.isEmpty() ? "" : ((QuizConfig) configs.get(0)).shareWebsiteUrl);
                // The clip label is a fixed description; only the built text is what gets pasted.
                ClipData clip = ClipData.newPlainText("label", builder.toString());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(context, context.getResources().getString(R.string.content_copied_success), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * configs is kept by reference, so entries added to that list after construction are seen by
     * later clicks.
     */
    public CopyClickListener(Context context, ImageView imageView, ArrayList configs) {
        this.context = context;
        this.imageView = imageView;
        this.configs = configs;
    }
}
