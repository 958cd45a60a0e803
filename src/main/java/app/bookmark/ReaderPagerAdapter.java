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
	
	 public int pageCount;
	 public FontStyleFragment.FontStyleHost pageOneData;
	 public ColorPickerFragment.ColorListener pageFourData;
	 public FontAlignmentFragment.AlignmentListener pageFiveData;
	 public LineSpacingFragment.LineSpacingCallback pageSixData;
	 public VerseOfDayFragment.VerseOfDayListener pageSevenData;
	 public FontSizeFragment.FontSizeHost pageTwoData;
	 public FontPickerFragment.FontSelectListener pageThreeData;
	 public OpacityFragment.OpacityListener pageEightData;

	 @Override
	 public Fragment getItem(int position) {
		 switch (position) {
		 case 0:
			 FontStyleFragment tab1 = new FontStyleFragment();
			 tab1.host = pageOneData;
			 return tab1;

		 case 1:
			 FontSizeFragment tab2 = new FontSizeFragment();
			 tab2.host = pageTwoData;
			 return tab2;

		 case 2:
			 FontPickerFragment tab3 = new FontPickerFragment();
			 tab3.fontListener = pageThreeData;
			 return tab3;

		 case 3:
			 ColorPickerFragment tab4 = new ColorPickerFragment();
			 tab4.colorListener = pageFourData;
			 return tab4;

		 case 4:
			 FontAlignmentFragment tab5 = new FontAlignmentFragment();
			 tab5.alignmentListener = pageFiveData;
			 return tab5;

		 case 5:
			 LineSpacingFragment tab6 = new LineSpacingFragment();
			 tab6.callback = pageSixData;
			 return tab6;

		 case 6:
			 VerseOfDayFragment tab7 = new VerseOfDayFragment();
			 tab7.listener = pageSevenData;
			 return tab7;

		 case 7:
			 OpacityFragment tab8 = new OpacityFragment();
			 tab8.listener = pageEightData;
			 return tab8;

		 }
		 return null;
	 }

	 /**
	  * The callbacks arrive in a different order from the pages: callback fills page 0,
	  * sizeCallback page 1, thirdCallback page 2, listener page 3, and fourthCallback page 7.
	  */
	 public ReaderPagerAdapter(Context ctx, FragmentManager fm, int count, FontStyleFragment.FontStyleHost callback, ColorPickerFragment.ColorListener listener, FontAlignmentFragment.AlignmentListener align, LineSpacingFragment.LineSpacingCallback line, VerseOfDayFragment.VerseOfDayListener verseOfDay, FontSizeFragment.FontSizeHost sizeCallback, FontPickerFragment.FontSelectListener thirdCallback, OpacityFragment.OpacityListener fourthCallback) {
		 super(fm);
		 this.pageCount = count;
		 this.pageOneData = callback;
		 this.pageFourData = listener;
		 this.pageFiveData = align;
		 this.pageSixData = line;
		 this.pageSevenData = verseOfDay;
		 this.pageTwoData = sizeCallback;
		 this.pageThreeData = thirdCallback;
		 this.pageEightData = fourthCallback;
		 

	}

	@Override
	 public int getCount() {
		return pageCount;
	 }

}
