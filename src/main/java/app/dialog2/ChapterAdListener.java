package app.dialog2;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.LinearLayout;

import app.analytics.events.SettingsStore;

/**
 * Ad callbacks for the chapter dialog banner.
 */
public class ChapterAdListener extends com.google.android.gms.ads.AdListener {

	public final LinearLayout container;
	public final ChapterReadDialog 	dialog;

	/* Banner ad Start*/
	public ChapterAdListener(ChapterReadDialog dialog, LinearLayout adContainer) {
		this.dialog = dialog;
		this.container = adContainer;

	}

	// show or hide the ad container according to the "isShowAds" setting
	@Override
	public void onAdLoaded() {
		// Default true: ads show unless the setting is turned off.
		if (SettingsStore.getInstance(dialog.context).prefs.getBoolean("isShowAds",true)) {
			container.setVisibility(View.VISIBLE);
		} else {
			container.setVisibility(View.INVISIBLE);
		}
	}

	// remember when the ad was clicked and hide the container
	@Override
	public void onAdOpened() {
		SettingsStore settings = SettingsStore.getInstance(dialog.context);
		String key = "isAdClicked";
		long time = System.currentTimeMillis();
		SharedPreferences.Editor editor = settings.editor;
		// Stored as epoch milliseconds under "isAdClicked"; commit writes synchronously.
		editor.putLong(key, time);
		editor.commit();
		container.setVisibility(View.INVISIBLE);

	}
	/* Banner ad End*/

}
