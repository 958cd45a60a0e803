/*
 * Popup menu handler that, for any item clicked, opens WebviewActivity with the privacy policy
 * title and the stored URL.
 */
package app.quiz.listeners;

import android.content.Intent;
import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.galvitro.swahilibible.bibliatakatifu.MainActivity;
import com.galvitro.swahilibible.bibliatakatifu.R;
import com.galvitro.swahilibible.bibliatakatifu.WebviewActivity;

import app.ads.AdManager;
import app.analytics.events.SettingsStore;

public class PrivacyMenuListener implements PopupMenu.OnMenuItemClickListener {
    private final MainActivity activity;

    public PrivacyMenuListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Opens the stored "privacyPolicyURL" only when the device is online; otherwise shows a
        // snackbar.
        if (AdManager.isOnline(this.activity)) {
            // The extras "title" and "url" go to WebviewActivity; the URL is read from
            // SettingsStore at click time, so a later change to it is picked up.
            this.activity.startActivity(new Intent(this.activity, WebviewActivity.class).putExtra("title", this.activity.getString(R.string.privacy_policy)).putExtra("url", SettingsStore.getInstance(this.activity).prefs.getString("privacyPolicyURL", "")));
        } else {
            this.activity.showSnackbar("Please check your internet connection", 2);
        }
        // Returning false does not mark the item click as handled.
        return false;
    }
}
