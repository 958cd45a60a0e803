/*
 * Handles a popup menu click for one bookmark row of a BookmarkAdapter, given the owner and the
 * row's position. Only item id 1 acts: on a BookmarkFragment it clears the last-read record and
 * refreshes that list; otherwise it deletes the bookmark at the row's position and refreshes
 * whichever bookmark fragment type the owner holds.
 */
package app.bookmark;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import app.ui.fragments.BookmarkFragment;
import app.ui.fragments.BookmarkFragment2;

public class MenuClickListener implements PopupMenu.OnMenuItemClickListener {
    public final BookmarkAdapter owner;
    public final int position;

    public MenuClickListener(BookmarkAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == 1) {
            // Last read: its one row is the last read table's.
            if (owner.fragment instanceof BookmarkFragment) {
                owner.bibleHelper.clearLastRead();
                ((BookmarkFragment) owner.fragment).refreshList();
                return false;
            }
            // The delete runs only with a helper present; a result of 0 or less, or no fragment,
            // leaves the shown list as it is.
            if (owner.bibleHelper != null) {
                long result = owner.bibleHelper.deleteBookmark(owner.bookmarks.get(position));
                if (result > 0 && owner.fragment != null) {
                    if (owner.fragment instanceof BookmarkFragment2) {
                        BookmarkFragment2 bookmarkFragment2 = (BookmarkFragment2) owner.fragment;
                        bookmarkFragment2.refreshBookmarks();
                    } else if (owner.fragment instanceof BookmarkFragment) {
                        BookmarkFragment bookmarkFragment = (BookmarkFragment) owner.fragment;
                        bookmarkFragment.refreshList();
                    }
                }
            }
        }
        // Returns false in every path, so the click is reported as not consumed.
        return false;
    }
}
