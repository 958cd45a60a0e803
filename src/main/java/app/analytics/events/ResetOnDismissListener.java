/*
 * On dialog dismissal, resets the share-verse adapter's static state: the index goes back to 0 and
 * the image URL to an empty string.
 */
package app.analytics.events;

import android.content.DialogInterface;

import app.bookmark.ShareVersePagerAdapter;

public final class ResetOnDismissListener implements DialogInterface.OnDismissListener {

    @Override
    public void onDismiss(DialogInterface dialog) {
        ShareVersePagerAdapter.currentIndex = 0;
        ShareVersePagerAdapter.currentImageUrl = "";
    }
}
