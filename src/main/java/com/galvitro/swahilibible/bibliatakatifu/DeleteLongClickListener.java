/*
 * Handles a long press on a row of the Bible list. It offers deletion only for a Bible that is not
 * the default and whose database file exists. Confirmation is handed to DeleteConfirmListener,
 * along with this listener and the file; the listener supplies the adapter and position.
 */
package com.galvitro.swahilibible.bibliatakatifu;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.View;

import app.analytics.events.SettingsStore;

import java.io.File;

public class DeleteLongClickListener implements View.OnLongClickListener {
	public final MainActivity.BibleListAdapter adapter;
	public final int position;

	public DeleteLongClickListener(MainActivity.BibleListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public boolean onLongClick(View view) {
		// The default Bible never gets a delete dialog; a missing "defaultBible" setting counts as
		// id 0.
		if (SettingsStore.getInstance(adapter.activity).prefs.getInt(("defaultBible"),0)!=adapter.bibles.get(position).bibleId) {
			// Data directory twice gives /data/data/<package>/databases/<id>/bible.sqlite
			String dest = "" + Environment.getDataDirectory()
					+ Environment.getDataDirectory()
					+ "/com.galvitro.swahilibible.bibliatakatifu"
					+ "/databases/" + adapter.bibles.get(position).bibleId + "/bible.sqlite";
			File file = new File(dest);
			// With no file on disk there is nothing to delete, so no dialog is shown.
			if (file.exists()) {
				new AlertDialog.Builder(adapter.activity,5)
						.setTitle("Delete " + adapter.bibles.get(position).language)
						.setMessage("Bookmark, Notes, Highlight will be deleted permanently.")
						.setPositiveButton(android.R.string.yes, new DeleteConfirmListener(this, file))
						.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						})
						.show();
			}
		}
		// false leaves the long click unconsumed, whether or not a dialog was shown.
		return false;
	}
}
