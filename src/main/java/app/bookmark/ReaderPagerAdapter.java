/*
 * Builds the pages of a reader settings pager, one fragment per page index from 0 to 7: font
 * style, font size, font picker, color picker, alignment, line spacing, verse of the day and
 * opacity. The constructor stores one callback per page. getItem creates a new fragment for the
 * requested index, hands it that page's callback and returns it. The number of pages shown is the
 * count given to the constructor.
 */
package app.bookmark;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.ui.fragments.ColorPickerFragment;
import app.ui.fragments.FontAlignmentFragment;
import app.ui.fragments.FontPickerFragment;
import app.ui.fragments.FontSizeFragment;
import app.ui.fragments.FontStyleFragment;
import app.ui.fragments.LineSpacingFragment;
import app.ui.fragments.OpacityFragment;
import app.ui.fragments.VerseOfDayFragment;

public class ReaderPagerAdapter extends FragmentPagerAdapter {
	
	 /**
	  * Number of pages reported to the pager. getItem has a fragment only for indexes 0 to 7, so
	  * this needs to be at most 8.
	  */
	 public int pageCount;
	 /**
	  * Each callback field is handed to exactly one page's fragment in getItem.
	  */
	 public FontStyleFragment.FontStyleHost fontStyleHost;
	 public ColorPickerFragment.ColorListener colorPickerListener;
	 public FontAlignmentFragment.AlignmentListener fontAlignmentListener;
	 public LineSpacingFragment.LineSpacingCallback lineSpacingCallback;
	 public VerseOfDayFragment.VerseOfDayListener verseOfDayListener;
	 public FontSizeFragment.FontSizeHost fontSizeHost;
	 public FontPickerFragment.FontSelectListener fontSelectListener;
	 public OpacityFragment.OpacityListener opacityListener;

	 @Override
	 public Fragment getItem(int position) {
		 // FragmentPagerAdapter calls this only when it has no fragment for the position yet. The
		 // callback is therefore set on the new fragment's public field once, when the fragment is
		 // built.
		 switch (position) {
		 case 0:
			 FontStyleFragment fontStyleTab = new FontStyleFragment();
			 fontStyleTab.host = fontStyleHost;
			 return fontStyleTab;

		 case 1:
			 FontSizeFragment fontSizeTab = new FontSizeFragment();
			 fontSizeTab.host = fontSizeHost;
			 return fontSizeTab;

		 case 2:
			 FontPickerFragment fontPickerTab = new FontPickerFragment();
			 fontPickerTab.fontListener = fontSelectListener;
			 return fontPickerTab;

		 case 3:
			 ColorPickerFragment colorPickerTab = new ColorPickerFragment();
			 colorPickerTab.colorListener = colorPickerListener;
			 return colorPickerTab;

		 case 4:
			 FontAlignmentFragment alignmentTab = new FontAlignmentFragment();
			 alignmentTab.alignmentListener = fontAlignmentListener;
			 return alignmentTab;

		 case 5:
			 LineSpacingFragment lineSpacingTab = new LineSpacingFragment();
			 lineSpacingTab.callback = lineSpacingCallback;
			 return lineSpacingTab;

		 case 6:
			 VerseOfDayFragment verseOfDayTab = new VerseOfDayFragment();
			 verseOfDayTab.listener = verseOfDayListener;
			 return verseOfDayTab;

		 case 7:
			 OpacityFragment opacityTab = new OpacityFragment();
			 opacityTab.listener = opacityListener;
			 return opacityTab;

		 }
		 // Reached only for a position outside 0 to 7.
		 return null;
	 }

	 /**
	  * The callbacks arrive in a different order from the pages: callback fills page 0,
	  * sizeCallback page 1, fontSelectListener page 2, listener page 3, and opacityListener page 7.
	  */
	 public ReaderPagerAdapter(Context ctx, FragmentManager fm, int count, FontStyleFragment.FontStyleHost callback, ColorPickerFragment.ColorListener listener, FontAlignmentFragment.AlignmentListener align, LineSpacingFragment.LineSpacingCallback line, VerseOfDayFragment.VerseOfDayListener verseOfDay, FontSizeFragment.FontSizeHost sizeCallback, FontPickerFragment.FontSelectListener fontSelectListener, OpacityFragment.OpacityListener opacityListener) {
		 // The given manager holds the page fragments.
		 super(fm);
		 this.pageCount = count;
		 this.fontStyleHost = callback;
		 this.colorPickerListener = listener;
		 this.fontAlignmentListener = align;
		 this.lineSpacingCallback = line;
		 this.verseOfDayListener = verseOfDay;
		 this.fontSizeHost = sizeCallback;
		 this.fontSelectListener = fontSelectListener;
		 this.opacityListener = opacityListener;
		 

	}

	@Override
	 public int getCount() {
		// The pager shows pages 0 to pageCount - 1.
		return pageCount;
	 }

}
