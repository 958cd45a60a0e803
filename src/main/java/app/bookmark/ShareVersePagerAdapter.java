/*
 * Builds the pages of a share pager, each showing one text over a background image. The text comes
 * from the first non-null list among verses, quotes, devotions and promises, checked in that
 * order, while getCount checks verses, quotes, promises and then devotions. Background images are
 * taken in turn from images through the static currentIndex, which wraps to 0 after the last one.
 * Each page's image URL is recorded by position in the static imageCache. Tapping a page's top
 * layer loads the next image, but only when the device is online.
 */
package app.bookmark;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import app.analytics.events.BibleDatabaseHelper;
import app.quiz.model.Article;
import app.quiz.model.Attempt;
import app.quiz.model.Contact;
import app.quiz.model.QuizAnswer;
import app.quiz.model.Reward;
import app.ads.AdManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import com.galvitro.swahilibible.bibliatakatifu.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareVersePagerAdapter extends PagerAdapter{

	public Context context;

	public List<Attempt> verses;
	public List<Contact> quotes;
	public List<QuizAnswer> promises;
	public List<Article> devotions;
	public List<Reward> images;

	/**
	 * currentIndex is static, so the image rotation is shared by every instance; each new adapter
	 * starts it again at 0, within its own images.
	 */
	public static int currentIndex;
	/**
	 * URL of the image most recently loaded by instantiateItem; it is copied into imageCache for
	 * the page being built.
	 */
	public static String currentImageUrl;
	/**
	 * Opened in the constructor; turns a verse's bookIndex into a book title.
	 */
	public BibleDatabaseHelper database;
    /**
     * Maps a page position to the image URL last shown on it. It is static, so all instances share
     * it, and each constructor empties it.
     */
    public static Map<Integer, String> imageCache = new HashMap<>();

	public ShareVersePagerAdapter(Context ctx, List<Attempt> verseList, List<Contact> contactList, List<QuizAnswer> promiseList, List<Article> devotionList, List<Reward> imageList) {
		this.context = ctx;
		this.verses = verseList;
		this.quotes = contactList;
		this.promises = promiseList;
		this.devotions = devotionList;
		this.images = imageList;

        // Setup runs in order: check that the database exists, open it, then create tables. Any
        // exception is printed and construction continues.
        try {
            database = new BibleDatabaseHelper(context);
            database.checkDatabaseExists();
            database.openDatabase();
            database.createTables();
        }catch (Exception e){
            e.printStackTrace();
        }

        imageCache.clear();
        currentIndex = 0;
	}

	@Override
	public int getCount() {
		if (verses != null) {
			return verses.size();
		} else if (quotes != null) {
			return quotes.size();
		}
		else if (promises != null){
			return promises.size();
		}else {
			return devotions.size();
		}
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		LayoutInflater inflater = LayoutInflater.from(context);
		ViewGroup layout = (ViewGroup) inflater.inflate(
				R.layout.share_long_press_item, container, false);

		FrameLayout frameImageParent = (FrameLayout) layout
				.findViewById(R.id.frameImageParent);
		TextView txtVerseName = (TextView) layout
				.findViewById(R.id.txtVerseName);
		String verseText = "";

		if (verses != null) {

            StringBuilder sb = new StringBuilder();
            sb.append(verses.get(position).verseBody);
            sb.append("\n\n");
            sb.append("- ");

            sb.append(database.getBookTitle(verses.get(position).bookIndex));
            sb.append(" ");
            // Chapter and verse are stored counting from 0 and shown counting from 1, so stored
            // values 2 and 15 print as 3:16.
            sb.append(verses.get(position).chapterIndex + 1);
            sb.append(":");

            sb.append(verses.get(position).verseIndex + 1);

            verseText = sb.toString();

        } else if (quotes != null) {

            StringBuilder sb = new StringBuilder();
            sb.append(quotes.get(position).quoteText);
            sb.append("\n\n");
            sb.append("- ");
            sb.append(quotes.get(position).name);

            verseText = sb.toString();

        }else if(devotions != null){

            // Devotion chapter and verse are appended as stored, without the + 1 shift used for
            // verses.
            StringBuilder sb = new StringBuilder();
            sb.append(devotions.get(position).quoteText);
            sb.append("\n\n");
            sb.append("- ");
            sb.append(devotions.get(position).quoteBook);
            sb.append(" ");
            sb.append(devotions.get(position).quoteChapter);
            sb.append(":");
            sb.append(devotions.get(position).quoteVerse);

            verseText = sb.toString();

        }else{
			String promise = "";
			// The answer picks which of the options 1 to 4 is shown; any other value leaves the
			// text as the question alone.
			if(promises.get(position).answer.equals("1"))promise = promises.get(position).option1;
			else if(promises.get(position).answer.equals("2")) promise = promises.get(position).option2;
			else if(promises.get(position).answer.equals("3")) promise = promises.get(position).option3;
			else if(promises.get(position).answer.equals("4")) promise = promises.get(position).option4;
			else promise = "";
			// The question and the chosen option are separated by a blank line; for example,
			// answer "2" gives the question, a blank line, then option2.
			verseText = promises.get(position).question+"\n\n"+promise;
		}

		txtVerseName.setText(verseText);
		// Size is fixed at 20 sp and the font at the Georgia.ttf asset, whatever the reading
		// preferences say.
		txtVerseName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);

		txtVerseName.setTypeface(Typeface.createFromAsset(context.getAssets(),
				"Georgia.ttf"));

		ImageView showCase = (ImageView) layout.findViewById(R.id.imgLayerTop);
		final ImageView imageView = (ImageView) layout
				.findViewById(R.id.imgVerse);

		// With an empty images list no image loads and currentIndex stays where it was.
		if (images.size() > 0) {

			// Pages take images in the order the pager creates them. With 3 images, the first four
			// pages built get images 0, 1, 2 and 0.
			currentImageUrl = images.get(currentIndex).imageUrl;

			// DiskCacheStrategy.ALL keeps both the downloaded data and the decoded result on disk,
			// so loading the same URL again can skip the network.
			Glide.with(context).load(images.get(currentIndex).imageUrl).apply(
					RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)).into(imageView);

			currentIndex = currentIndex == images.size() - 1 ? 0
							: currentIndex + 1;
		}
		
		showCase.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The image only changes when the device is online.
				if (AdManager.isOnline(context)) {
					if (images.size() > 0) {
                        // The URL is recorded before currentIndex advances, so the cache holds the
                        // image that this tap loads.
                        imageCache.put(position, images.get(currentIndex).imageUrl);
						Glide.with(context).load(images.get(currentIndex).imageUrl).apply(
								RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)).into(imageView);
						// Wraps after the last image; with 2 images the index goes 0, 1, 0.
						if (currentIndex == images.size() - 1) {
							currentIndex = 0;
						} else {
							currentIndex++;
						}

					}
				}
			}
		});

		container.addView(layout);
        // Stores the image this page loaded above under its position; a later tap on the page
        // overwrites it.
        ShareVersePagerAdapter.imageCache.put(position, currentImageUrl);
		// The tag is "myview" followed by the position, for example "myview2" for page 2.
		layout.setTag("myview" + position);
		return layout;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The object is the layout view returned by instantiateItem, so it can be removed
		// directly.
		container.removeView((View) object);
    }

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page view itself serves as the key object, so an identity check matches a view to
		// its page.
		return view == object;
	}
}
