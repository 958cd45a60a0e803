/*
 * Click handler that closes its dialog when possible and then opens the stored "shareShortURL"
 * with an ACTION_VIEW intent, leaving the choice of app to the system.
 */
package app.quiz.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.galvitro.swahilibible.bibliatakatifu.MainActivity;

import app.ads.AdManager;
import app.analytics.events.SettingsStore;

public class ShareAppListener implements View.OnClickListener {
    private final MainActivity activity;
    private final Dialog dialog;

    public ShareAppListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        if (!activity.isFinishing()) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        // The URL opens only when the device is online, even if the dialog was not dismissed.
        if (AdManager.isOnline(this.activity)) {
            SettingsStore settingsStore = SettingsStore.getInstance(this.activity);
            // The link is read from SettingsStore on each click and parsed with Uri.parse before
            // the view intent starts.
            this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(settingsStore.prefs.getString("shareShortURL", ""))));
        }
    }
}
