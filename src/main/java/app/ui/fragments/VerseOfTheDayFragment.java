/*
 * A fragment that shows two Bible passages, a verse and a praise, as text cards over random
 * background images. onCreate() starts text-to-speech and opens the settings, the Bible database
 * and the list of image URLs. onViewCreated() depends on these, since it reads two Attempt objects
 * from the arguments, formats their text and references, applies the saved font, and loads the
 * backgrounds with Glide so that a palette can tint the text. onClick() routes each tap by view id
 * to text sharing, reading or note dialogs, clipboard copies, image capture for sharing or saving,
 * or the custom-image dialog, which also logs an analytics event. The background paths chosen in
 * onViewCreated() are stored in fields that onClick() reads later.
 */
package app.ui.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.palette.graphics.Palette;

import app.ads.AdManager;

import app.analytics.events.BibleDatabaseHelper;
import app.analytics.events.SettingsStore;
import app.dialog2.NoteDialog;
import app.dialog2.ReadVerseDialog;
import app.quiz.model.Attempt;
import app.storage.sqlite.BibleDbHelper;

import com.galvitro.swahilibible.bibliatakatifu.GalviTroVerseOfTheDayActivity;
import com.galvitro.swahilibible.bibliatakatifu.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.flurry.android.FlurryAgent;
import com.github.florent37.glidepalette.BitmapPalette;
import com.github.florent37.glidepalette.GlidePalette;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Shows the verse and the praise of the day.
 * Each of them can be read, copied, shared, saved as an image or opened as a custom image.
 */
public class VerseOfTheDayFragment extends Fragment implements View.OnClickListener, TextToSpeech.OnInitListener {
    /**
     * Created in onCreate() and released in onDestroy(); it stays null until onCreate() has run.
     */
    public  TextToSpeech tts;
    /**
     * Both are deserialized from the arguments in onViewCreated(). The verse carries its own text
     * in verseBody, while the praise text is looked up by its book, chapter and verse indices.
     */
    public Attempt praiseOfDay, verseOfDay;
    /**
     * Opened in onCreate(). Titles and praise text in onViewCreated() and onClick() come from it,
     * so onCreate() must run before either of them.
     */
    public BibleDatabaseHelper bibleDatabase;
    /**
     * Each holds a passage's text followed by its reference. The copy buttons copy exactly this
     * text, and the palette of the loaded background sets its text color.
     */
    public TextView verseNameText, praiseNameText;
    /**
     * When a share or download image button is pressed, the frame is rendered to a bitmap through
     * its drawing cache, so the saved image is whatever the frame draws at that moment.
     */
    public FrameLayout verseImageFrame, praiseImageFrame;
    /**
     * Obtained as a singleton in onCreate(). Its prefs supply the font type, font style and flurry
     * id.
     */
    public SettingsStore settings;
    // background image urls to pick from at random
    public List<String> imageUrls = new ArrayList<>();
    /**
     * Each holds the URL drawn at random in onViewCreated() and is passed as "imagePath" to
     * VerseImageFragment. Both stay empty when imageUrls is empty.
     */
    public String verseImagePath = "", praiseImagePath = "";
    /**
     * Supplies imageUrls through getVerseImages() and is read once, in onCreate().
     */
    public BibleDbHelper imageRepository;

    /*
        Stops and releases text to speech.
    */

    @Override
    public void onDestroy() {
        // tts is only assigned in onCreate(), so the check covers a destroy that comes before it.
        // stop() halts current speech before shutdown() frees the engine.
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        super.onDestroy();
    }

    /*
        Binds the views, fills in the verse and the praise of the day from the arguments
        with the font chosen in the settings, and loads a random background image for each.
    */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Every id looked up here must exist in the inflated layout. findViewById returns null for
        // a missing id, and the calls below use these views without checks.
        TextView txtVerse       =  view.findViewById(R.id.txtVerseOfTheDay);
        TextView txtBookName    =  view.findViewById(R.id.txtVerseBookName);
        TextView txtPraise      =  view.findViewById(R.id.txtPraiseOfTheDay);
        TextView txtPraiseBook  =  view.findViewById(R.id.txtPraiseBookName);
        TextView txtShowAll     =  view.findViewById(R.id.txtShowAll);
        LinearLayout linearVerseShare = view.findViewById(R.id.linearVerseShare);
        LinearLayout linearVerseRead = view.findViewById(R.id.linearVerseRead);
        LinearLayout linearVerseNotes = view.findViewById(R.id.linearVerseNotes);
        LinearLayout linearPraiseShare = view.findViewById(R.id.linearPraiseShare);
        LinearLayout linearPraiseRead = view.findViewById(R.id.linearPraiseRead);
        LinearLayout linearPraiseNotes = view.findViewById(R.id.linearPraiseNotes);
        ImageView imgPraise        = view.findViewById(R.id.imgPraise);
        ImageView imgVerseIcon     = view.findViewById(R.id.imgVerseIcon);
        ImageView imgPraiseIcon    = view.findViewById(R.id.imgPraiseIcon);
        ImageView imgVerseShare    = view.findViewById(R.id.imgShareVerse);
        ImageView imgVerseCopy     = view.findViewById(R.id.imgCopyVerse);
        ImageView imgVerseDownload = view.findViewById(R.id.imgDownloadVerse);
        ImageView imgPraiseShare   = view.findViewById(R.id.imgSharePraise);
        ImageView imgPraiseDownload = view.findViewById(R.id.imgDownloadPraise);
        ImageView imgPraiseCopy    = view.findViewById(R.id.imgCopyPraise);
        ImageView imgVerseBibleShare = view.findViewById(R.id.imgVerseShare);
        ImageView imgVerseBibleRead  = view.findViewById(R.id.imgVerseRead);
        ImageView imgVerseBibleNotes = view.findViewById(R.id.imgVerseNotes);
        ImageView imgPraiseBibleShare = view.findViewById(R.id.imgPraiseShare);
        ImageView imgPraiseBibleRead = view.findViewById(R.id.imgPraiseRead);
        ImageView imgPraiseBibleNotes = view.findViewById(R.id.imgPraiseNotes);
        ImageView imgVerseBibleEdit = view.findViewById(R.id.imgVerseEdit);
        ImageView imgPraiseBibleEdit = view.findViewById(R.id.imgPraiseEdit);
        // Fixed tints: blue for the praise image, gray for the card action icons and dark gray for
        // the Bible action icons.
        imgPraise.setColorFilter(Color.BLUE);
        imgVerseIcon.setColorFilter(Color.GRAY);
        imgPraiseIcon.setColorFilter(Color.GRAY);
        imgVerseShare.setColorFilter(Color.GRAY);
        imgVerseCopy.setColorFilter(Color.GRAY);
        imgVerseDownload.setColorFilter(Color.GRAY);
        imgPraiseShare.setColorFilter(Color.GRAY);
        imgPraiseDownload.setColorFilter(Color.GRAY);
        imgPraiseCopy.setColorFilter(Color.GRAY);
        // This fragment is the only click listener. onClick() tells sources apart by view id, so
        // each listener registered here needs a matching case there.
        imgVerseShare.setOnClickListener(this);
        imgVerseCopy.setOnClickListener(this);
        imgVerseDownload.setOnClickListener(this);
        imgPraiseShare.setOnClickListener(this);
        imgPraiseDownload.setOnClickListener(this);
        imgPraiseCopy.setOnClickListener(this);
        imgVerseBibleShare.setColorFilter(Color.DKGRAY);
        imgVerseBibleRead.setColorFilter(Color.DKGRAY);
        imgVerseBibleNotes.setColorFilter(Color.DKGRAY);
        imgPraiseBibleShare.setColorFilter(Color.DKGRAY);
        imgPraiseBibleRead.setColorFilter(Color.DKGRAY);
        imgPraiseBibleNotes.setColorFilter(Color.DKGRAY);
        // The edit icons get the app's dark orange color resource, and no click listener is
        // attached to them.
        imgVerseBibleEdit.setColorFilter(getActivity().getResources().getColor(R.color.colorOrangeDark));
        imgPraiseBibleEdit.setColorFilter(getActivity().getResources().getColor(R.color.colorOrangeDark));
        // Tapping either image card opens VerseImageFragment from onClick(), passing that card's
        // passage and background path.
        CardView cardViewVerseImage = view.findViewById(R.id.cardViewImage);
        cardViewVerseImage.setOnClickListener(this);
        CardView cardViewPraiseImage = view.findViewById(R.id.cardViewPraiseImage);
        cardViewPraiseImage.setOnClickListener(this);
        verseNameText = view.findViewById(R.id.txtVerseName);
        // Both name texts are set to 18 sp in code, which overrides any size given in the layout.
        verseNameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        praiseNameText = view.findViewById(R.id.txtPraiseName);
        praiseNameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // With no arguments the text views keep their layout content and no font is applied.
        // Listeners and background images below are still set up.
        if (getArguments() != null){
            // The "verse" and "praise" keys must hold serializable Attempt objects. A missing key
            // gives null, and the field reads below need a value.
            verseOfDay = (Attempt)getArguments().getSerializable("verse");
            praiseOfDay = (Attempt)getArguments().getSerializable("praise");
            // For the verse, verseBody already carries the verse text. The praise text below is
            // looked up from the database instead.
            txtVerse.setText(verseOfDay.verseBody);
            // Chapter and verse numbers are stored zero-based and shown one-based. For example,
            // chapterIndex 2 and verseIndex 15 are shown as "<book> 3:16".
            txtBookName.setText(
                    new StringBuilder(String.valueOf(
                            bibleDatabase.getBookTitle(verseOfDay.bookIndex)
                    ))
                            .append(" ")
                            .append
                            (
                                    (verseOfDay.chapterIndex)+1
                            )
                            .append(":")
                            .append(verseOfDay.verseIndex + 1)
                            .toString()
            );
            // Card text is the body, a blank line, "- " and the reference. For example, body "X",
            // title "T", chapterIndex 0 and verseIndex 4 give "X\n\n- T 1:5".
            verseNameText.setText(
                    new StringBuilder()
                            .append(verseOfDay.verseBody)
                            .append("\n\n")
                            .append("- ")
                            .append(bibleDatabase.getBookTitle(verseOfDay.bookIndex))
                            .append(" ")
                            .append(verseOfDay.chapterIndex + 1)
                            .append(":")
                            .append(verseOfDay.verseIndex + 1)
                            .toString()
            );
            // The praise text is fetched by its three zero-based indices. The same lookup is
            // repeated for the card text, sharing, reading, notes and the image card.
            txtPraise.setText(bibleDatabase.getVerseText(praiseOfDay.bookIndex, praiseOfDay.chapterIndex, praiseOfDay.verseIndex));
            txtPraiseBook.setText(
                    new StringBuilder(String.valueOf(
                    bibleDatabase.getBookTitle(praiseOfDay.bookIndex)))
                    .append(" ")
                            .append(
                                    praiseOfDay.chapterIndex + 1
                            )
                            .append(":")
                            .append(praiseOfDay.verseIndex + 1)
                            .toString());
            // This mirrors verseNameText, but the body comes from the database rather than from
            // verseBody.
            praiseNameText.setText(
                    new StringBuilder()
                            .append(bibleDatabase.getVerseText(
                                    praiseOfDay.bookIndex,
                                    praiseOfDay.chapterIndex,
                                    praiseOfDay.verseIndex))
                            .append("\n\n")
                            .append("- ")
                            .append(bibleDatabase.getBookTitle(praiseOfDay.bookIndex))
                            .append(" ")
                            .append(praiseOfDay.chapterIndex + 1)
                            .append(":")
                            .append(praiseOfDay.verseIndex + 1)
                            .toString()
            );

            // font types below 4 are bundled assets, the others are font files on the device
            if (settings.prefs.getInt("font_type_key",0) < 4) {
                // createFromAsset reads font_style_key as a file name inside the app's assets,
                // with Georgia.ttf as the default. Each view builds its own Typeface from that
                // name.
                txtVerse.setTypeface(Typeface.createFromAsset(
                        getActivity().getAssets(),
                        settings.prefs.getString("font_style_key","Georgia.ttf")));
                txtBookName.setTypeface(Typeface.createFromAsset(
                        getActivity().getAssets(),
                        settings.prefs.getString("font_style_key","Georgia.ttf")));
                verseNameText.setTypeface(Typeface.createFromAsset(
                        getActivity().getAssets(),
                        settings.prefs.getString("font_style_key","Georgia.ttf")));
                txtPraise.setTypeface(Typeface.createFromAsset(
                        getActivity().getAssets(),
                        settings.prefs.getString("font_style_key","Georgia.ttf")));
                txtPraiseBook.setTypeface(Typeface.createFromAsset(
                        getActivity().getAssets(),
                        settings.prefs.getString("font_style_key","Georgia.ttf")));
                praiseNameText.setTypeface(Typeface.createFromAsset(
                        getActivity().getAssets(),
                        settings.prefs.getString("font_style_key","Georgia.ttf")));
            }
            else {
                // In this branch font_style_key is passed to createFromFile, so the stored value
                // is read as a path to a font file on the device.
                txtVerse.setTypeface(Typeface.createFromFile(settings.prefs.getString("font_style_key","Georgia.ttf")));
                txtBookName.setTypeface(Typeface.createFromFile(settings.prefs.getString("font_style_key","Georgia.ttf")));
                verseNameText.setTypeface(Typeface.createFromFile(settings.prefs.getString("font_style_key","Georgia.ttf")));
                txtPraise.setTypeface(Typeface.createFromFile(settings.prefs.getString("font_style_key","Georgia.ttf")));
                txtPraiseBook.setTypeface(Typeface.createFromFile(settings.prefs.getString("font_style_key","Georgia.ttf")));
                praiseNameText.setTypeface(Typeface.createFromFile(settings.prefs.getString("font_style_key","Georgia.ttf")));
            }
        }

        // These listeners are set whether or not arguments exist. Individual cases in onClick()
        // check getArguments() themselves.
        txtShowAll.setOnClickListener(this);
        linearVerseShare.setOnClickListener(this);
        linearVerseRead.setOnClickListener(this);
        linearVerseNotes.setOnClickListener(this);
        linearPraiseShare.setOnClickListener(this);
        linearPraiseRead.setOnClickListener(this);
        linearPraiseNotes.setOnClickListener(this);
        ImageView imgVerse = view.findViewById(R.id.imgVersebg);
        ImageView imgPraiseBackground = view.findViewById(R.id.imgPraisebg);
        verseImageFrame = view.findViewById(R.id.frameVerseImage);
        praiseImageFrame = view.findViewById(R.id.framePraiseImage);
        // Both backgrounds get full width and half the display height in pixels, so a
        // 1920-pixel-tall display gives 960. One LayoutParams object is shared by both images.
        FrameLayout.LayoutParams params;
        DisplayMetrics metrics = new DisplayMetrics();
        // getMetrics fills the metrics object from the default display of the activity's window.
        getActivity().getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        params = new FrameLayout.LayoutParams
                (
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        metrics.heightPixels / 2
                );
        imgVerse.setLayoutParams(params);
        imgPraiseBackground.setLayoutParams(params);
        // The server's base is a setting (system property "bible.server") that a run can point elsewhere.
        // An empty list falls back to one fixed image address, and verseImagePath stays empty, as
        // it does when the repository was never obtained in onCreate().
        if (imageUrls.size() == 0) {
            // The fallback image is loaded with full disk caching and shows the thumbnail
            // placeholder until it arrives.
            RequestBuilder<Drawable> builder = Glide.with(getActivity()).load(System.getProperty("bible.server", "https://www.aerotd.com.br") + "/decoleseufuturo/wp-content/plugins/page-layout-builder/images/bg/geometricBGs43.jpg").apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)).apply(RequestOptions.placeholderOf(R.drawable.thumb_image));
            // The palette target is keyed by the same address as the load. With the MUTED profile,
            // it sets the body text color of verseNameText from the loaded bitmap.
            GlidePalette<Drawable> target = GlidePalette.with(System.getProperty("bible.server", "https://www.aerotd.com.br") + "/decoleseufuturo/wp-content/plugins/page-layout-builder/images/bg/geometricBGs43.jpg");
            target.use(BitmapPalette.Profile.MUTED);
            target.intoTextColor(verseNameText, BitmapPalette.Swatch.BODY_TEXT_COLOR);
            // The callback body is empty, so the text color applied through intoTextColor is the
            // palette's only effect.
            target.intoCallBack(new BitmapPalette.CallBack() {
                @Override
                public void onPaletteLoaded(Palette source) {

                }
            });
            // Passing the palette as the request listener lets it inspect the bitmap as Glide
            // delivers it into imgVerse.
            builder.listener(target).into(imgVerse);
        } else {
            Random random = new Random();
            // nextInt(n) returns 0 to n-1, so with 5 URLs any index from 0 to 4 can be chosen. The
            // choice is kept for the verse image card.
            verseImagePath = imageUrls.get(random.nextInt(imageUrls.size()));
            RequestBuilder<Drawable> builder = Glide.with(getActivity()).load(verseImagePath).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)).apply(RequestOptions.placeholderOf(R.drawable.thumb_image));
            GlidePalette<Drawable> target = GlidePalette.with(verseImagePath);
            target.use(BitmapPalette.Profile.MUTED);
            target.intoTextColor(verseNameText, BitmapPalette.Swatch.BODY_TEXT_COLOR);
            target.intoCallBack(new BitmapPalette.CallBack() {
                @Override
                public void onPaletteLoaded(Palette source) {

                }
            });
            builder.listener(target).into(imgVerse);
        }

        // The praise background repeats the verse logic with its own random draw, so the two cards
        // may show the same image or different ones.
        if (imageUrls.size() == 0) {
            RequestBuilder<Drawable> builder = Glide.with(getActivity()).load(System.getProperty("bible.server", "https://www.aerotd.com.br") + "/decoleseufuturo/wp-content/plugins/page-layout-builder/images/bg/geometricBGs43.jpg").apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)).apply(RequestOptions.placeholderOf(R.drawable.thumb_image));
            GlidePalette<Drawable> praiseTarget = GlidePalette.with(System.getProperty("bible.server", "https://www.aerotd.com.br") + "/decoleseufuturo/wp-content/plugins/page-layout-builder/images/bg/geometricBGs43.jpg");
            praiseTarget.use(BitmapPalette.Profile.MUTED);
            praiseTarget.intoTextColor(praiseNameText, BitmapPalette.Swatch.BODY_TEXT_COLOR);
            praiseTarget.intoCallBack(new BitmapPalette.CallBack() {
                @Override
                public void onPaletteLoaded(Palette source) {

                }
            });
            builder.listener(praiseTarget).into(imgPraiseBackground);
        } else {
            Random random = new Random();
            // This draw is independent of verseImagePath. With a single URL in the list, both
            // cards use it.
            praiseImagePath = imageUrls.get(random.nextInt(imageUrls.size()));
            RequestBuilder<Drawable> builder = Glide.with(getActivity()).load(praiseImagePath).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)).apply(RequestOptions.placeholderOf(R.drawable.thumb_image));
            GlidePalette<Drawable> praiseTarget = GlidePalette.with(praiseImagePath);
            praiseTarget.use(BitmapPalette.Profile.MUTED);
            praiseTarget.intoTextColor(praiseNameText, BitmapPalette.Swatch.BODY_TEXT_COLOR);
            praiseTarget.intoCallBack(new BitmapPalette.CallBack() {
                @Override
                public void onPaletteLoaded(Palette source) {

                }
            });
            builder.listener(praiseTarget).into(imgPraiseBackground);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The engine starts asynchronously and reports back to onInit(). tts is non-null from this
        // line on, even before initialization finishes.
        tts = new TextToSpeech(getActivity(), this);
        settings = SettingsStore.getInstance(getActivity());
        try{
            // The database file is checked for and opened before any lookup, since onViewCreated()
            // reads titles and praise text from it.
            bibleDatabase = new BibleDatabaseHelper(getActivity());
            bibleDatabase.checkDatabaseExists();
            bibleDatabase.openDatabase();
            // Any IOException from the steps above is swallowed, which can leave imageRepository
            // null. The check below then leaves imageUrls empty.
            imageRepository = BibleDbHelper.getInstance(getActivity());
        } catch (IOException e) {
            e.printStackTrace();
        }
        // When no repository is obtained, imageUrls keeps its empty list, and onViewCreated() then
        // loads the fallback image.
        if (imageRepository != null) {
            imageUrls = imageRepository.getVerseImages();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. An id that matches no case does nothing.
        switch (v.getId()){
            case R.id.txtShowAll:
                // Opens a separate activity with no extras.
                Intent intent = new Intent(getActivity(), GalviTroVerseOfTheDayActivity.class);
                startActivity(intent);
                break;

            case R.id.linearVerseShare:
                if (getArguments() != null) {
                    // The shared text is the reference, the body, the saved short URL (empty when
                    // unset) and a fixed web address, with a blank line between each part.
                    AdManager.shareText(getActivity(), new StringBuilder()
                            .append(bibleDatabase.getBookTitle(verseOfDay.bookIndex))
                            .append(" ")
                            .append(verseOfDay.chapterIndex + 1)
                            .append(":")
                            .append(verseOfDay.verseIndex + 1)
                            .append("\n\n")
                            .append(verseOfDay.verseBody)
                            .append("\n\n")
                            .append(SettingsStore.getInstance(getActivity()).prefs.getString("shareShortURL",""))
                            .append("\n\n")
                            .append("www.verse-share.example").toString()
                    );
                }
                break;
            case R.id.linearPraiseShare:
                if (getArguments() != null) {
                    // Built the same way as the verse share, except that the body is looked up
                    // from the database.
                    AdManager.shareText(
                            getActivity(),
                            new StringBuilder()
                                    .append(bibleDatabase.getBookTitle(praiseOfDay.bookIndex))
                                    .append(" ")
                                    .append(praiseOfDay.chapterIndex + 1)
                                    .append(":")
                                    .append(praiseOfDay.verseIndex + 1)
                                    .append("\n\n")
                                    .append(bibleDatabase.getVerseText(
                                            praiseOfDay.bookIndex,
                                            praiseOfDay.chapterIndex,
                                            praiseOfDay.verseIndex))
                                    .append("\n\n")
                                    .append(SettingsStore.getInstance(getActivity()).prefs.getString("shareShortURL",""))
                                    .append("\n\n")
                                    .append("www.verse-share.example")
                                    .toString()
                    );
                }
                break;
            case R.id.linearVerseRead:
                if (getArguments() != null){
                    // The verse is passed as it stands because its verseBody already holds the
                    // text. 0 and 100 are the values that tell this dialog apart from the praise
                    // one.
                    ReadVerseDialog dialog = new ReadVerseDialog(getActivity(), verseOfDay, 0);
                    // The fragment field is set before show(), so the dialog holds this fragment
                    // while it is open.
                    dialog.fragment = this;
                    // isAdded() is true only while the fragment is attached to its activity, and
                    // the dialog is shown only then.
                    if (!dialog.isShowing() && isAdded()){
                        dialog.show();
                    }
                }
                break;
            case R.id.linearPraiseRead:
                if (getArguments() != null) {
                    // The praise object's verseBody is overwritten with the verse text before
                    // the dialog opens, because the dialog reads the text from that field. This
                    // changes praiseOfDay itself for later use.
                    praiseOfDay.verseBody = bibleDatabase.getVerseText(praiseOfDay.bookIndex, praiseOfDay.chapterIndex, praiseOfDay.verseIndex);
                    ReadVerseDialog dialog = new ReadVerseDialog(getActivity(), praiseOfDay, 100);
                    dialog.fragment = this;
                    if (!dialog.isShowing() && isAdded()){
                        dialog.show();
                    }
                }
                break;
            case R.id.linearVerseNotes:
                // This case has no arguments check, so verseOfDay must already have been set by
                // onViewCreated(). Its verseBody already holds the text.
                Dialog verseNoteDialog = new NoteDialog(getActivity(), verseOfDay);
                if (!verseNoteDialog.isShowing() && isAdded()){
                    verseNoteDialog.show();
                }
                break;
            case R.id.linearPraiseNotes:
                // As with reading, the praise text is written into verseBody first so the note
                // dialog gets the text.
                praiseOfDay.verseBody = bibleDatabase.getVerseText(praiseOfDay.bookIndex, praiseOfDay.chapterIndex, praiseOfDay.verseIndex);
                Dialog praiseNoteDialog = new NoteDialog(getActivity(), praiseOfDay);
                if (!praiseNoteDialog.isShowing()){
                    praiseNoteDialog.show();
                }
                break;
            case R.id.imgShareVerse:
                // buildDrawingCache renders the frame, and getDrawingCache returns that bitmap or
                // null. When it is null, nothing is shared.
                verseImageFrame.buildDrawingCache();
                Bitmap bitmap = verseImageFrame.getDrawingCache();
                if (bitmap != null){
                    shareImage(bitmap);
                }
                break;
            case R.id.imgDownloadVerse:
                // Same capture as sharing, but the bitmap is written to external storage by
                // saveImage().
                verseImageFrame.buildDrawingCache();
                Bitmap verseSaveBitmap = verseImageFrame.getDrawingCache();
                if (verseSaveBitmap != null) {
                    saveImage(verseSaveBitmap);
                }
                break;
            case R.id.imgSharePraise:
                praiseImageFrame.buildDrawingCache();
                Bitmap praiseShareBitmap = praiseImageFrame.getDrawingCache();
                if (praiseShareBitmap != null){
                    shareImage(praiseShareBitmap);
                }
                break;
            case R.id.imgDownloadPraise:
                praiseImageFrame.buildDrawingCache();
                Bitmap praiseSaveBitmap = praiseImageFrame.getDrawingCache();
                if (praiseSaveBitmap != null) {
                    saveImage(praiseSaveBitmap);
                }
                break;
            case R.id.imgCopyVerse: {
                // Copies the full card text, body and reference, as a plain-text clip labelled
                // with the localized verse-of-the-day string.
                android.content.ClipboardManager manager = (android.content.ClipboardManager)
                        getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                assert manager != null;
                android.content.ClipData clipData = android.content.ClipData.newPlainText(
                        getActivity().getResources().getString(R.string.verse_of_the_day),
                        verseNameText.getText().toString());
                manager.setPrimaryClip(clipData);
                Toast.makeText(getActivity(),
                        getActivity().getResources().getString(R.string.verse_copied),
                        Toast.LENGTH_SHORT).show();
                break;
            }
            case R.id.imgCopyPraise: {
                // Mirrors the verse copy, using the praise card text and the praise label and
                // toast strings.
                android.content.ClipboardManager manager = (android.content.ClipboardManager)
                        getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                assert manager != null;
                android.content.ClipData clipData = android.content.ClipData.newPlainText(
                        getActivity().getResources().getString(R.string.praise_of_the_day),
                        praiseNameText.getText().toString());
                manager.setPrimaryClip(clipData);
                Toast.makeText(getActivity(),
                        getActivity().getResources().getString(R.string.praise_copied),
                        Toast.LENGTH_SHORT).show();
                break;
            }
            case R.id.cardViewPraiseImage:
                if (getArguments() != null){
                    // A new Attempt is built for the praise, so its verseBody holds the looked-up
                    // text without changing praiseOfDay.
                    VerseImageFragment fragment = new VerseImageFragment();
                    Bundle bundle = new Bundle();
                    Attempt praiseModel = new Attempt();
                    praiseModel.bookIndex = praiseOfDay.bookIndex;
                    praiseModel.chapterIndex = praiseOfDay.chapterIndex;
                    praiseModel.verseIndex = praiseOfDay.verseIndex;
                    bundle.putString("imagePath", praiseImagePath);
                    praiseModel.verseBody = bibleDatabase.getVerseText(
                            praiseOfDay.bookIndex,
                            praiseOfDay.chapterIndex,
                            praiseOfDay.verseIndex);
                    bundle.putSerializable("verseModel", praiseModel);
                    fragment.setArguments(bundle);
                    // Shown as a dialog through the child fragment manager with an empty tag. The
                    // analytics below run after it is shown.
                    fragment.show(getChildFragmentManager(), "");

                    // Logs the open to Firebase with the praise text, device build fields, app
                    // version and the current local date and time.
                    Context context = getActivity();
                    String model = Build.MODEL;
                    String brand = Build.MANUFACTURER;
                    String osVersion = Build.VERSION.RELEASE;
                    String deviceId = Build.ID;
                    FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
                    PackageInfo info = null;
                    try {
                        // Reads this app's own package info, and versionName is taken from it
                        // below.
                        info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The date is formatted as yyyy/MM/dd and the time as 24-hour HH:mm:ss, for
                    // example 14:05:09.
                    String date = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
                    String time = new SimpleDateFormat("HH:mm:ss").format(new Date());
                    String timer = "";
                    String appVersion = info.versionName;

                    Bundle firebaseParams = new Bundle();
                    firebaseParams.putString("praise", bibleDatabase.getVerseText(
                            praiseOfDay.bookIndex, praiseOfDay.chapterIndex, praiseOfDay.verseIndex));
                    firebaseParams.putString("os_Version", osVersion);
                    firebaseParams.putString("device_Id", deviceId);
                    firebaseParams.putString("manufacture", brand);
                    firebaseParams.putString("device_mode", model);
                    firebaseParams.putString("date", date);
                    firebaseParams.putString("time", time);
                    firebaseParams.putString("app_Version", appVersion);
                    // The Firebase event name uses underscores, and the Flurry event below uses
                    // spaces.
                    firebaseAnalytics.logEvent("Praise_of_the_Day", firebaseParams);

                    // Get saved flurry id for this application
                    String flurryId = settings.prefs.getString("flurry_id","");
                    // Report the event a second time only when a flurry id is saved
                    if (!flurryId.isEmpty()){
                        settings.prefs.getString("flurry_id","");
                        // A Flurry session is opened only for this event and ended right after it
                        // is logged.
                        FlurryAgent.onStartSession(getActivity());

                        Context flurryContext = getActivity();
                        String flurryModel = Build.MODEL;
                        String flurryBrand = Build.MANUFACTURER;
                        String flurryOsVersion = Build.VERSION.RELEASE;
                        String flurryDeviceId = Build.ID;
                        PackageInfo flurryInfo = null;
                        try {
                            flurryInfo = flurryContext.getPackageManager().getPackageInfo(flurryContext.getPackageName(), 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        String flurryDate = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
                        String flurryTime = new SimpleDateFormat("HH:mm:ss").format(new Date());
                        String flurryTimer = "";
                        String flurryAppVersion = flurryInfo.versionName;


                        Map<String, String> flurryParams = new HashMap<String, String>();

                        // Same keys and values as the Firebase bundle, rebuilt into a map for
                        // Flurry.
                        flurryParams.put("praise", bibleDatabase.getVerseText(
                                praiseOfDay.bookIndex, praiseOfDay.chapterIndex, praiseOfDay.verseIndex));
                        flurryParams.put("os_Version", flurryOsVersion);
                        flurryParams.put("device_Id", flurryDeviceId);
                        flurryParams.put("manufacture", flurryBrand);
                        flurryParams.put("device_mode", flurryModel);
                        flurryParams.put("date", flurryDate);
                        flurryParams.put("time", flurryTime);
                        flurryParams.put("app_Version", flurryAppVersion);

                        // Log the event and end the session
                        FlurryAgent.logEvent("Praise of the Day", flurryParams);
                        FlurryAgent.onEndSession(getActivity());
                    }
                }

                break;
            case R.id.cardViewImage:
                if (getArguments() != null){
                    // The verse card passes verseOfDay itself and the verse background path chosen
                    // in onViewCreated().
                    VerseImageFragment fragment = new VerseImageFragment();
                    Bundle bundle = new Bundle();
                    // Unlike the praise card, the verse object itself is passed, since its
                    // verseBody already holds the text.
                    bundle.putSerializable("verseModel", verseOfDay);
                    bundle.putString("imagePath", verseImagePath);
                    fragment.setArguments(bundle);
                    fragment.show(getChildFragmentManager(), "");

                    Context context = getActivity();
                    String model = Build.MODEL;
                    String brand = Build.MANUFACTURER;
                    String osVersion = Build.VERSION.RELEASE;
                    String deviceId = Build.ID;
                    // The logging follows the praise card, with the key "verse" and the event name
                    // "Verse_of_the_Day".
                    FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
                    PackageInfo info = null;
                    try {
                        info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    String date = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
                    String time = new SimpleDateFormat("HH:mm:ss").format(new Date());
                    String timer = "";
                    String appVersion = info.versionName;

                    Bundle firebaseParams = new Bundle();
                    // The verse event carries the verse text from verseBody, while the praise
                    // event looks its text up from the database.
                    firebaseParams.putString("verse", verseOfDay.verseBody);
                    firebaseParams.putString("os_Version", osVersion);
                    firebaseParams.putString("device_Id", deviceId);
                    firebaseParams.putString("manufacture", brand);
                    firebaseParams.putString("device_mode", model);
                    firebaseParams.putString("date", date);
                    firebaseParams.putString("time", time);
                    firebaseParams.putString("app_Version", appVersion);
                    firebaseAnalytics.logEvent("Verse_of_the_Day", firebaseParams);

                    // Get saved flurry id for this application
                    String flurryId = settings.prefs.getString("flurry_id","");
                    // Report the event a second time only when a flurry id is saved
                    if (!flurryId.isEmpty()){
                        settings.prefs.getString("flurry_id","");
                        FlurryAgent.onStartSession(getActivity());

                        Context flurryContext = getActivity();
                        String flurryModel = Build.MODEL;
                        String flurryBrand = Build.MANUFACTURER;
                        String flurryOsVersion = Build.VERSION.RELEASE;
                        String flurryDeviceId = Build.ID;
                        PackageInfo flurryInfo = null;
                        try {
                            flurryInfo = flurryContext.getPackageManager().getPackageInfo(flurryContext.getPackageName(), 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        String flurryDate = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
                        String flurryTime = new SimpleDateFormat("HH:mm:ss").format(new Date());
                        String flurryTimer = "";
                        String flurryAppVersion = flurryInfo.versionName;


                        Map<String, String> flurryParams = new HashMap<String, String>();

                        // The Flurry map repeats the Firebase values under the same keys.
                        flurryParams.put("verse", verseOfDay.verseBody);
                        flurryParams.put("os_Version", flurryOsVersion);
                        flurryParams.put("device_Id", flurryDeviceId);
                        flurryParams.put("manufacture", flurryBrand);
                        flurryParams.put("device_mode", flurryModel);
                        flurryParams.put("date", flurryDate);
                        flurryParams.put("time", flurryTime);
                        flurryParams.put("app_Version", flurryAppVersion);

                        // Log the event and end the session
                        FlurryAgent.logEvent("Verse of the Day", flurryParams);
                        FlurryAgent.onEndSession(getActivity());
                    }
                }
                break;
        }
    }

    /**
     * Writes the bitmap as a lossless PNG, where quality 100 has no effect, into the external
     * cache dir under a millisecond timestamp name, then offers it through a share chooser. Any
     * exception is only printed.
     */
    public final void shareImage(Bitmap bitmap) {
        try {
            File file = new File(getActivity().getExternalCacheDir(), System.currentTimeMillis() + ".png");
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            // The receiving app opens the file through the app's FileProvider with a read grant.
            file.setReadable(true, false);
            Intent intent = new Intent(Intent.ACTION_SEND);
            // The flag goes on the send intent, and createChooser wraps it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The stream URI comes from ShareDialogFragment.getFileUri, which is also given the
            // intent.
            intent.putExtra(Intent.EXTRA_STREAM, ShareDialogFragment.getFileUri(getActivity(), file, intent));
            intent.setType("image/png");
            startActivity(Intent.createChooser(intent, "Share Image"));
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public final void saveImage(Bitmap bitmap) {
        try {
            // The target is the external storage root, then the folder_path preference, then
            // Images. With folder_path "Bible" a file lands in <root>/Bible/Images/<millis>.png.
            File direct = new File(
                    Environment.getExternalStorageDirectory().getAbsolutePath()
                            + "/" + SettingsStore.getInstance(getActivity()).prefs.getString("folder_path","") + "/Images/");
            // The result of mkdirs is not checked. If the folder cannot be made, opening the
            // stream fails and the catch below handles it.
            if (!direct.exists()) {
                direct.mkdirs();
            }
            File file = new File(direct, System.currentTimeMillis() + ".png");
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            // The toast is reached only after the stream closes without an exception.
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.image_downloaded), Toast.LENGTH_SHORT).show();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_verse_of_the_day, container, false);
    }

    @Override
    public void onInit(int status) {
        // Runs after the engine started in onCreate() is ready. US English is requested, and
        // missing or unsupported language data is only logged.
        if (status == TextToSpeech.SUCCESS) {
            int result = tts.setLanguage(Locale.US);
            if (result == TextToSpeech.LANG_MISSING_DATA
                    || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("TTS", "This Language is not supported");
            }
        } else {
            Log.e("TTS", "Initilization Failed!");
        }
    }

    /**
     * Only the current speech is stopped. The engine stays alive for the next read until onDestroy() shuts
     * it down.
     */
    public void stopSpeech(){
        if (tts != null)
            tts.stop();
    }
}
