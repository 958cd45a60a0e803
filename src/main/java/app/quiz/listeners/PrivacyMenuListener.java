package app.quiz.listeners;

import android.content.Intent;
import android.view.MenuItem;

import b.b.q.p0;

import com.galvitro.swahilibible.bibliatakatifu.MainActivity;
import com.galvitro.swahilibible.bibliatakatifu.R;
import com.galvitro.swahilibible.bibliatakatifu.WebviewActivity;

import app.quiz.listeners.settings.SettingsStore;
import b.w.z;

/**
 * Menu item handler that opens the privacy policy page.
 */
public class PrivacyMenuListener implements p0.b_2 {
    private final MainActivity activity;

    public PrivacyMenuListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Opens the stored "privacyPolicyURL" only when z.c returns true; otherwise shows a
        // snackbar.
        if (z.c(this.activity)) {
            this.activity.startActivity(new Intent(this.activity, WebviewActivity.class).putExtra("title", this.activity.getString(R.string.privacy_policy)).putExtra("url", SettingsStore.getInstance(this.activity).prefs.getString("privacyPolicyURL", "")));
        } else {
            this.activity.showSnackbar("Please check your internet connection", 2);
        }
        // Returns false, so the click is not consumed.
        return false;
    }
}
