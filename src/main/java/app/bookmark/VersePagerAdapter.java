package app.bookmark;

import android.content.Context;

import app.ui.fragments.SingleBibleFragment;

/**
 * Pager with one page per verse of a single chapter. The page count is fixed at construction.
 */
public class VersePagerAdapter extends b.l.a.q {
    public int count;
    public int bookIndex;
    public int chapterIndex;
    public int verseIndex;
    public int position;

    public VersePagerAdapter(Context context, int currentook, int currentChapter, int numbeOfVerses, b.l.a.j fm, int verseNumber) {
        super(fm);
        this.bookIndex = currentook;
        this.chapterIndex = currentChapter;
        this.count = numbeOfVerses;
        position = verseNumber;
    }

    @Override
    public int a() {
        return this.count;
    }

    @Override
    public int a(Object object) {
        SingleBibleFragment fragment = (SingleBibleFragment) object;
        if (fragment != null) {
            int verse = this.verseIndex;
            if (fragment.verseListsAdapter != null) {
                for (int i = fragment.layoutManager.Q(); i < fragment.layoutManager.S(); i++) {
                    fragment.verseListsAdapter.updateItem(i);
                }
                VerseListsAdapter adapter = fragment.verseListsAdapter;
                int index = verse - 1;
                adapter.speakingPos = index;
                adapter.a_5.a(index, 1);
                fragment.layoutManager.g(index, 0);
            }
        }
        // Passes the object on to the base class as well, so its own item-position bookkeeping
        // still runs.
        super.a(object);
        return -1;
    }
}
