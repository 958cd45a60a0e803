/*
 * Builds a SingleBibleFragment for a given chapter index, passing the book, the chapter and a
 * starting verse through its arguments. When the pager rechecks its pages, getItemPosition
 * refreshes the visible rows of an existing page, marks the stored verse as the speaking row and
 * scrolls to it.
 */
package app.bookmark;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.ui.fragments.SingleBibleFragment;

/**
 * Pager with one page per chapter of a book. The page count is fixed at construction.
 */
public class VersePagerAdapter extends FragmentStatePagerAdapter {
    public int count;
    public int bookIndex;
    public int chapterIndex;
    public int verseIndex;
    /**
     * Holds the verse number given to the constructor, not a page index.
     */
    public int position;

    public VersePagerAdapter(Context context, int currentBook, int currentChapter, int chapterCount, FragmentManager fm, int verseNumber) {
        super(fm);
        this.bookIndex = currentBook;
        this.chapterIndex = currentChapter;
        this.count = chapterCount;
        position = verseNumber;
    }

    @Override
    public int getCount() {
        return this.count;
    }

    /**
     * The chapter's verses; the opening chapter scrolls to the verse the pager was opened at.
     */
    @Override
    public Fragment getItem(int chapter) {
        SingleBibleFragment fragment = new SingleBibleFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("bookPosition", this.bookIndex);
        arguments.putInt("chapterPosition", chapter);
        arguments.putInt("versePosition", chapter);
        // Opened at chapter 4 and verse 7, page 4 gets verseNo 7 and every other page gets 0.
        arguments.putInt("verseNo", chapter == this.chapterIndex ? this.position : 0);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        SingleBibleFragment fragment = (SingleBibleFragment) object;
        if (fragment != null) {
            int verse = this.position;
            if (fragment.verseAdapter != null) {
                for (int i = fragment.layoutManager.findFirstVisibleItemPosition(); i <= fragment.layoutManager.findLastVisibleItemPosition(); i++) {
                    fragment.verseAdapter.updateItem(i);
                }
                VerseAdapter adapter = fragment.verseAdapter;
                // Verse numbers are one-based and adapter rows zero-based, so verse 7 maps to row
                // 6.
                int index = verse - 1;
                adapter.speakingPosition = index;
                adapter.notifyItemChanged(index);
                fragment.layoutManager.scrollToPositionWithOffset(index, 0);
            }
        }
        super.getItemPosition(object);
        // -1 equals PagerAdapter.POSITION_UNCHANGED, so the pager keeps the existing page instead
        // of recreating it. The result of super is discarded.
        return -1;
    }
}
