/*
 * Runs when the user confirms deleting a downloaded Bible. It removes the Bible's database file,
 * stores its length as "0" and refreshes the list. If the deleted Bible was the one open, it
 * switches to the default Bible. The Bible is found through the long-click listener's adapter and
 * position.
 */
package com.galvitro.swahilibible.bibliatakatifu;

import android.content.DialogInterface;

import app.analytics.events.SettingsStore;

import java.io.File;

public class DeleteConfirmListener implements DialogInterface.OnClickListener {
	public final DeleteLongClickListener longClickListener;
	public final File file;

	public DeleteConfirmListener(DeleteLongClickListener longClickListener, File file) {
		this.longClickListener = longClickListener;
		this.file = file;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// If the file is already gone when the user confirms, nothing happens at all.
		if (file.exists()) {
			file.delete();
			longClickListener.adapter.activity.bibleDatabase.saveBibleLength(longClickListener.adapter.bibles.get(longClickListener.position).sqliteUrl, "0");
			longClickListener.adapter.notifyDataSetChanged();
			// The open Bible is gone: the default Bible, which cannot be deleted, is opened.
			MainActivity activity = longClickListener.adapter.activity;
			// bibleId is turned into a string because it is compared with the string from
			// getAppBible.
			if (String.valueOf(longClickListener.adapter.bibles.get(longClickListener.position).bibleId).equals(SettingsStore.getInstance(activity).getAppBible())) {
				// "defaultBible" falls back to 0, and the first entry of the returned details list
				// is opened.
				activity.chooseBible(activity.bibleDatabase.getBibleDetails(SettingsStore.getInstance(activity).prefs.getInt("defaultBible", 0)).get(0));
			}
		}
	}
}
