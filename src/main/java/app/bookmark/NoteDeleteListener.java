package app.bookmark;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

/**
 * Popup menu handler for one note row: item id 1 deletes the note at the position the menu was
 * built for, then the notes list is loaded again.
 */
public class NoteDeleteListener implements PopupMenu.OnMenuItemClickListener {
    public final NotesAdapter owner;
    public final int position;

    public NoteDeleteListener(NotesAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == 1) {
            owner.bibleHelper.deleteNote(owner.notes.get(position));
            owner.notesFragment.loadNotes();
        }
        return false;
    }
}
