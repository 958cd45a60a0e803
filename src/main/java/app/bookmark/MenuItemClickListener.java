/*
 * Handles a popup menu choice for one bookmark row. Item id 1 deletes the highlight at the row's
 * position through the adapter's bibleHelper, then asks a BookmarkListFragment to reload the list
 * when the result is positive.
 */
package app.bookmark;

import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import app.analytics.events.DefaultSettings;
import app.analytics.events.SettingsStore;
import app.ui.fragments.BookmarkListFragment;

import androidx.appcompat.widget.PopupMenu;

public class MenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

    /**
     * Index into adapter.bookmarks, fixed when the menu was built.
     */
    public final int position;
    public final BookmarkAdapter2 adapter;

    public MenuItemClickListener(BookmarkAdapter2 adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                if (adapter.bibleHelper != null) {
                    // The stored value must parse as an int, or Integer.parseInt throws.
                    final String dbPath = SettingsStore.getInstance(adapter.activity)
                            .prefs
                            .getString("bible_db_path", DefaultSettings.defaultDbPath);

                    // The stored Bible id is the highlight category; unset, it is the default
                    // Bible's, the one BibleDatabaseHelper opens.
                    final long result = adapter.bibleHelper.deleteHighlight(adapter.bookmarks.get(position), Integer.parseInt(dbPath));

                    // Only a positive result reloads the list, and only when the adapter's
                    // fragment is a BookmarkListFragment.
                    if (result > 0) {
                        Fragment fragment = adapter.fragment;
                        if (fragment != null && fragment instanceof BookmarkListFragment) {
                            ((BookmarkListFragment) fragment).loadHighlights();
                        }
                    }
                }
                break;

            default:
                break;
        }
        // Returns false for every menu item, including the one that was handled.
        return false;
    }
}
