/*
 * Handles the share popup's items for the text captured when the popup opened. Id 1 opens
 * AdManager's share dialog with the text alone. Id 2 saves a snapshot of the current page as a
 * JPEG in the external cache and opens the same dialog with that file. Any other id copies the
 * text together with the app name, a fixed version, the saved short link and the first config's
 * website link. Every path returns false.
 */
package app.analytics.events;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import app.quiz.model.QuizConfig;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import app.ads.AdManager;

import com.galvitro.swahilibible.bibliatakatifu.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public final class ShareMenuClickListener implements PopupMenu.OnMenuItemClickListener {
    public final Context context;
    /**
     * Fixed at construction, so later page changes do not alter what this menu shares.
     */
    public final String shareText;
    public final TextView textView;
    public final ViewPager viewPager;
    public final ArrayList configs;

    @Override
    public boolean onMenuItemClick(MenuItem item) {

            if(item.getItemId() == 1)
            {
                // Context must be an AppCompatActivity, since it is cast to reach its fragment manager.
                AdManager.showShareDialog(null, ((AppCompatActivity) context).getSupportFragmentManager(),shareText, 2);
            }
            else if(item.getItemId() == 2){

                // The text view is hidden before the page is captured so it does not appear in the
                // bitmap, then shown again only when the device is online.
                textView.setVisibility(View.INVISIBLE);
                Bitmap bitmap = AdManager.viewToBitmap(viewPager.findViewWithTag("myview"+viewPager.getCurrentItem()));
                if(AdManager.isOnline(context))
                        {
                            textView.setVisibility(View.VISIBLE);
                        }

                if(bitmap != null) {
                    try {
                        // The file is named by the current time in milliseconds, which keeps files
                        // from different shares apart; an existing file with the same name is
                        // overwritten when the stream opens.
                        File file = new File(context.getExternalCacheDir(), System.currentTimeMillis() + ".jpg");
                        FileOutputStream fOut = new FileOutputStream(file);
                        // The stream closes in finally even if compress or flush throws; the
                        // exception then reaches the catch, which shows the failure toast.
                        try {
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                            fOut.flush();
                        } finally {
                            fOut.close();
                        }
                        // setReadable(true, false) grants read access to all users, not only the
                        // owner.
                        file.setReadable(true, false);
                        // Passes mode 1 here and mode 2 in the text branch; these are the two
                        // values this class gives showShareDialog.
                        AdManager.showShareDialog(file, ((AppCompatActivity) context).getSupportFragmentManager(), shareText, 1);

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(context, "Image could not be shared", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            else
            {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                StringBuilder builder = new StringBuilder();
                builder.append(shareText + "\n\n");
                builder.append(context.getResources().getString(R.string.app_name) + " v" + "1.0" + "\n\n");
                builder.append(SettingsStore.getInstance(context).prefs.getString("shareShortURL", "") + "\n\n");
                // configs must be non-empty with a QuizConfig first, or this throws.
                builder.append(((QuizConfig) configs.get(0)).shareWebsiteUrl);
                ClipData clip = ClipData.newPlainText("label", builder.toString());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(context, context.getResources().getString(R.string.content_copied_success), Toast.LENGTH_SHORT).show();
            }

        // Returning false reports the click as not consumed.
        return false;
    }

    /**
     * configs is read only by the copy branch.
     */
    public ShareMenuClickListener(Context context, String shareText, TextView textView, ViewPager viewPager, ArrayList configs) {
        this.context = context;
        this.shareText = shareText;
        this.textView = textView;
        this.viewPager = viewPager;
        this.configs = configs;
    }
}
