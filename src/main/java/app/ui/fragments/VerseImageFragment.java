/*
 * Runs a full-screen dialog editor where a verse or quote is laid over a background image,
 * restyled through a tab strip and pager, and then captured from its frame as a bitmap to preview,
 * share or save. onCreate picks one of four content sources from the arguments, and onViewCreated
 * builds the text, loads the background with Glide and links each tab to the pager page at the
 * same position. The pager pages report back through the host interfaces this class implements,
 * and every such callback sets hasEdits. While hasEdits is set, the close button and the back key
 * open the save dialog instead of dismissing. onDismiss clears hasEdits and resets the stored text
 * alignment.
 */
package app.ui.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.flurry.android.FlurryAgent;
import com.galvitro.swahilibible.bibliatakatifu.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import app.ads.AdManager;
import app.analytics.events.AnalyticsLogger;
import app.analytics.events.BibleDatabaseHelper;
import app.analytics.events.DeviceEventTracker;
import app.analytics.events.SettingsStore;
import app.bookmark.ReaderPagerAdapter;
import app.quiz.model.Article;
import app.quiz.model.Attempt;
import app.quiz.model.Contact;
import app.quiz.model.QuizConfig;
import app.quiz.model.Reward;
import app.storage.sqlite.BibleDbHelper;

/**
 * Acts as the host for all eight pager pages at once: it implements each page's callback interface
 * and passes itself to the adapter in every listener slot.
 */
public class VerseImageFragment extends DialogFragment implements FontStyleFragment.FontStyleHost, ColorPickerFragment.ColorListener, FontAlignmentFragment.AlignmentListener, View.OnClickListener, LineSpacingFragment.LineSpacingCallback, VerseOfDayFragment.VerseOfDayListener, FontSizeFragment.FontSizeHost, FontPickerFragment.FontSelectListener, OpacityFragment.OpacityListener {

    public ImageView backgroundView;
    /**
     * The frame that captureView turns into a bitmap, both for the preview dialog and for the save
     * button.
     */
    public FrameLayout verseImageFrame;
    /**
     * The editable verse text. Every style callback (font, style flags, gravity and the rest) acts
     * on this one view.
     */
    public TextView verseNameText;
    /**
     * Target of every background load: the initial wallpaper or image path, and any image picked
     * through pickImage.
     */
    public ImageView verseBackgroundView;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * onCreate sets at most one of these four sources. onViewCreated and the save button test them
     * in the same order (verseModel, quotesModel, popularVerseModel, verseText), so the first
     * non-null one wins.
     */
    public Attempt verseModel;
    public Article quotesModel;
    public Contact popularVerseModel;
    public String verseText;
    public BibleDatabaseHelper bibleDatabase;
    public SettingsStore appPreferences;
    /**
     * Set by every editing callback and cleared only in onDismiss. While it is true, close and
     * back ask about saving before leaving.
     */
    public boolean hasEdits = false;
    /**
     * Keeps the back key from opening a second save dialog. It is set only in the key listener and
     * cleared by each of the save dialog's three buttons.
     */
    public boolean saveDialogPending = false;

    public VerseImageFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // untitled dialog style on a full-screen black theme
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar);

        appPreferences = SettingsStore.getInstance(getActivity());
        // A failure to open the database is only printed, and onCreate goes on to read its
        // arguments either way.
        try {
            bibleDatabase = new BibleDatabaseHelper(getActivity());
            bibleDatabase.checkDatabaseExists();
            bibleDatabase.openDatabase();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The "fromScreen" int picks the source: 1 means a serialized quote, 2 a popular verse, 3
        // a plain string under "content". Any other value, including a missing key (Bundle.getInt
        // returns 0), reads "verseModel".
        if (getArguments() != null) {
            if (getArguments().getInt("fromScreen") == 1) {
                quotesModel = (Article) getArguments().getSerializable("quotesModel");
            } else if (getArguments().getInt("fromScreen") == 2) {
                popularVerseModel = (Contact) getArguments().getSerializable("popularVerseModel");
            } else if (getArguments().getInt("fromScreen") == 3) {
                verseText = getArguments().getString("content");
            } else {
                verseModel = (Attempt) getArguments().getSerializable("verseModel");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgVerseClose:
                // Unsaved edits route the close button through the save dialog. Without edits, the
                // editor dismisses at once.
                if (hasEdits) {
                    showSaveDialog();
                } else {
                    if (getDialog() != null && getDialog().isShowing()) {
                        getDialog().dismiss();
                    }
                }
                break;
            case R.id.txtDone:
                // Focus and the cursor are removed before the capture so that the blinking cursor
                // is not drawn into the bitmap.
                verseNameText.setFocusable(false);
                verseNameText.setFocusableInTouchMode(false);
                verseNameText.setCursorVisible(false);
                verseNameText.requestFocus();
                Bitmap bitmap = captureView(verseImageFrame);
                if (bitmap != null) {
                    // A separate full-screen Dialog previews the captured bitmap. It has its own
                    // cancel, share and download actions.
                    final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar);
                    dialog.setContentView(R.layout.dialog_verse_image);

                    dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                    // The preview is shown only while the fragment is still attached to its
                    // activity.
                    if (isAdded() && !dialog.isShowing()) {
                        dialog.show();
                    }

                    LinearLayout topAdLayout = (LinearLayout) dialog.findViewById(R.id.topAdLayout);

                    // The banner area is used only when AdManager reports the device online.
                    // Otherwise the area is hidden and no ad is requested.
                    if (AdManager.isOnline(getActivity())) {
                        topAdLayout.setVisibility(View.VISIBLE);
                        final ArrayList<QuizConfig> configs = new ArrayList<>();
                        BibleDbHelper db = BibleDbHelper.getInstance(getActivity());
                        // The ad unit id comes from the first stored config row. With no rows, no
                        // AdView is made, but the banner area stays visible and empty.
                        configs.addAll(db.getConfigs());
                        if (configs.size() > 0) {
                            AdView adView = new AdView(getActivity());
                            adView.setAdUnitId(configs.get(0).bannerAdId);
                            String screenType = getResources().getString(R.string.screen_type);
                            if (!screenType.equalsIgnoreCase("1")) {
                                int orientation = getResources().getConfiguration().orientation;
                            }
                            adView.setAdSize(AdSize.BANNER);
                            // Connectivity is checked a second time here. When online, the
                            // "isShowAds" preference (default true) decides whether the banner is
                            // shown or gone.
                            if (AdManager.isOnline(getActivity())) {
                                SettingsStore prefs = SettingsStore.getInstance(getActivity());
                                if (prefs.prefs.getBoolean("isShowAds", true)) {
                                    adView.setVisibility(View.VISIBLE);
                                } else {
                                    adView.setVisibility(View.GONE);
                                }
                            } else {
                                adView.setVisibility(View.GONE);
                            }
                            AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
                            adRequestBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
                            adRequestBuilder.addTestDevice("976C20F93AFE8BB3D3B989226A18EF17");

                            // Along with the two fixed ids above, the running device's own
                            // ANDROID_ID is added to the request's test-device list.
                            String androidId = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
                            adRequestBuilder.addTestDevice(androidId);

                            AdRequest adRequest = adRequestBuilder.build();
                            // The listener is given both the fragment and the banner area the
                            // AdView is added to.
                            adView.setAdListener(new BannerAdController(this, topAdLayout));
                            adView.loadAd(adRequest);
                            topAdLayout.addView(adView);
                        }
                    } else {
                        topAdLayout.setVisibility(View.GONE);
                    }

                    ImageView imgView = (ImageView) dialog.findViewById(R.id.imgVerse);
                    // The preview displays the same Bitmap instance that the share listener
                    // receives, so what is previewed is what gets shared.
                    imgView.setImageBitmap(bitmap);

                    // Each preview action has its own listener class, built with this fragment and
                    // the preview dialog. Share also gets the bitmap, and download gets the image
                    // view.
                    dialog.findViewById(R.id.txtCancel).setOnClickListener(new DialogDismissListener(this, dialog));
                    dialog.findViewById(R.id.txtShare).setOnClickListener(new ShareClickListener(this,dialog, bitmap));
                    dialog.findViewById(R.id.txtDownload).setOnClickListener(new ImageDownloadListener(this,dialog, imgView));

                    // When the preview closes, control goes to FocusRestoreListener, which holds a
                    // reference to this fragment.
                    dialog.setOnDismissListener(new FocusRestoreListener(this));
                } else {
                    // When there is no bitmap, the text is made focusable and editable again,
                    // undoing the changes made before the capture.
                    verseNameText.setFocusable(true);
                    verseNameText.setFocusableInTouchMode(true);
                    verseNameText.setCursorVisible(true);
                    verseNameText.requestFocus();
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_verse_image, container, false);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The edit flag is cleared and "textAlignment" is stored as 0 before super.onDismiss runs.
        // commit() writes synchronously, so the reset is stored before the dialog goes away.
        hasEdits = false;
        SettingsStore prefs = SettingsStore.getInstance(getActivity());
        prefs.editor.putInt("textAlignment", 0);
        prefs.editor.commit();
        super.onDismiss(dialog);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The first back press with unsaved edits opens the save dialog and consumes the event.
        // Once saveDialogPending is set, later presses return false and fall through to the
        // dialog's default handling.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == 1) {
                    if (!saveDialogPending && hasEdits) {
                        saveDialogPending = true;
                        showSaveDialog();
                        return true;
                    }
                }
                return false;
            }
        });
        ImageView imgVerseClose = (ImageView) view.findViewById(R.id.imgVerseClose);
        // The close icon is tinted black, and its clicks go to this class's onClick, as do the
        // clicks on the done text below.
        imgVerseClose.setColorFilter(Color.BLACK);
        imgVerseClose.setOnClickListener(this);

        TextView done = (TextView) view.findViewById(R.id.txtDone);
        done.setOnClickListener(this);

        verseBackgroundView = (ImageView) view.findViewById(R.id.imgVersebg);
        backgroundView = (ImageView) view.findViewById(R.id.imgBackground);
        verseImageFrame = (FrameLayout) view.findViewById(R.id.frameVerseImage);
        verseNameText = (TextView) view.findViewById(R.id.txtVerseName);
        // The text starts at 20sp in the Georgia asset font. setFont and applyTypefaceStyle
        // replace these later.
        verseNameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        verseNameText.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Georgia.ttf"));

        verseNameText.requestFocus();
        // SOFT_INPUT_STATE_UNCHANGED leaves the keyboard in whatever state it was in, even though
        // the text view has just requested focus.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);

        // The verse indices are zero-based and shown one-based. For example, chapterIndex 2 and
        // verseIndex 15 give "...\n\n- <book title> 3:16". Quote chapter and verse values are
        // printed exactly as stored.
        if(verseModel != null) {
            verseNameText.setText(verseModel.verseBody
                    + "\n\n- " + bibleDatabase.getBookTitle(verseModel.bookIndex) + " "
                    + (verseModel.chapterIndex + 1) + ":" + (verseModel.verseIndex + 1));
        } else if (quotesModel != null){
            verseNameText.setText(quotesModel.quoteText
                    + "\n\n- " + quotesModel.quoteBook + " " + quotesModel.quoteChapter + ":" + quotesModel.quoteVerse);
        } else if (popularVerseModel != null){
            verseNameText.setText(popularVerseModel.quoteText
                    + "\n\n- " + popularVerseModel.name);
        } else if (verseText != null) {
            verseNameText.setText(verseText);
        }

        RequestBuilder<Drawable> requestBuilder;
        String imageUrl;
        // With arguments present and "imagePath" empty or missing, the background is the first
        // stored wallpaper row, or the fixed image below when the table is empty. Any other case
        // loads "imagePath" itself.
        if (getArguments() != null && getArguments().getString("imagePath","").isEmpty()) {
            BibleDbHelper db = BibleDbHelper.getInstance(getActivity());
            Reward firstWallpaper;
            List<Reward> wallpaperRows = db.getWallpapers();
            if(wallpaperRows.size() > 0) {
                firstWallpaper = wallpaperRows.get(0);
                imageUrl = firstWallpaper.imageUrl;
            } else {
                // The server's base is a setting (system property "bible.server") that a run can point elsewhere.
                imageUrl = System.getProperty("bible.server", "https://www.aerotd.com.br") + "/decoleseufuturo/wp-content/plugins/page-layout-builder/images/bg/geometricBGs43.jpg";
            }
            requestBuilder = Glide.with(getActivity()).load(imageUrl);
        } else {
            requestBuilder = Glide.with(getActivity()).load(getArguments().getString("imagePath"));
        }
        // DiskCacheStrategy.ALL caches both the original and the resized image. The result always
        // lands in verseBackgroundView.
        requestBuilder.apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)).into(verseBackgroundView);

        // The tab order must match the adapter's page order, because tab position and pager
        // position are used interchangeably in both directions. The adapter is built with this tab
        // count of eight.
        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.ic_font_style));
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.ic_font_size));
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.ic_font_family));
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.ic_font_color));
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.ic_text_align));
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.ic_line_spacing));
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.ic_verse_image));
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.ic_opacity));


        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // Every tab icon is tinted white with SRC_IN, which keeps each icon's shape and replaces
        // its colour.
        tabLayout.getTabAt(0).getIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        tabLayout.getTabAt(1).getIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        tabLayout.getTabAt(2).getIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        tabLayout.getTabAt(3).getIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        tabLayout.getTabAt(4).getIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        tabLayout.getTabAt(5).getIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        tabLayout.getTabAt(6).getIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        tabLayout.getTabAt(7).getIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);

        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        // The pager is disabled, so the tab listener below is what moves between pages.
        viewPager.setEnabled(false);
        ReaderPagerAdapter adapter = new ReaderPagerAdapter(getActivity(), getChildFragmentManager(), tabLayout.getTabCount(), this, this, this, this, this, this, this, this);
        viewPager.setAdapter(adapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int pos) {
                // Moves the tab indicator to the selected page without animation. Together with
                // the tab listener below, this keeps the tabs and the pager in step.
                tabLayout.setScrollPosition(pos, 0f, false);

                // Pages 1, 2 and 7 leave the menu name as the empty string.
                String pageType = "";
                if(pos == 0) {
                    pageType = "Font Style";
                } else if(pos == 3) {
                    pageType = "Font Colour";
                } else if(pos == 4) {
                    pageType = "Font Alignment";
                } else if(pos == 5) {
                    pageType = "Font Spacing";
                } else if(pos == 6) {
                    pageType = "Image Change";
                }

                String deviceModel;
                String manufacturer;
                String osVersion;
                String osBuild;
                PackageInfo appVersion;
                // Each page change logs one analytics event with the page's menu name and details
                // of the device and app version.
                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());

                deviceModel = Build.MODEL;
                manufacturer = Build.MANUFACTURER;
                osVersion = Build.VERSION.RELEASE;
                osBuild = Build.ID;
                try { appVersion = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0); } catch (Exception ex) { appVersion = null; ex.printStackTrace(); }
                // The date uses the yyyy/MM/dd pattern and the time uses 24-hour HH:mm:ss, so
                // 9:05:07 pm becomes "21:05:07". Both are formatted from the same Date.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
                Date date = new Date();
                String dateText = dateFormat.format(date);
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                String timeString = sdf.format(date);

                Bundle params = new Bundle();
                params.putString("menu", pageType);
                params.putString("os_Version", osVersion);
                // Build.ID is the OS build identifier, so "device_Id" carries the build name and
                // not a per-device id.
                params.putString("device_Id", osBuild);
                params.putString("manufacture", manufacturer);
                params.putString("device_mode", deviceModel);
                params.putString("date", dateText);
                params.putString("time", timeString);
                params.putString("app_Version", appVersion.versionName);
                firebaseAnalytics.logEvent("Verse_Praise_of_the_Day_Edit", params);


                // A second event goes to Flurry only when a non-empty "flurry_id" is stored. A
                // session is opened and closed around this single event.
                if (!appPreferences.prefs.getString("flurry_id", "").isEmpty()) {
                    String appApiKey = appPreferences.prefs.getString("flurry_id", "");
                    FlurryAgent.onStartSession(getActivity());
                    PackageInfo flurryAppVersion;
                    try { flurryAppVersion = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0); } catch (Exception ex) { flurryAppVersion = null; ex.printStackTrace(); }
                    Date flurryDate = new Date();
                    HashMap<String, String> flurryParams = new HashMap<>();
                    flurryParams.put("menu", pageType);
                    flurryParams.put("os_Version", osVersion);
                    flurryParams.put("device_Id", osBuild);
                    flurryParams.put("manufacture", manufacturer);
                    flurryParams.put("device_mode", deviceModel);
                    // The Flurry event takes its own timestamp, so its time can be a second or so
                    // later than the one sent to Firebase.
                    flurryParams.put("date", dateFormat.format(flurryDate));
                    flurryParams.put("time", sdf.format(flurryDate));
                    flurryParams.put("app_Version", flurryAppVersion.versionName);
                    FlurryAgent.logEvent("Verse Praise of the Day Edit", flurryParams);
                    FlurryAgent.onEndSession(getActivity());
                }
            }

            @Override
            public void onPageScrollStateChanged(int scrollState) {
            }
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Choosing a tab moves the pager to the same position, and that page change
                // triggers the logging above.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Opens the system image picker. Request code 1001 is the only one that onActivityResult
     * handles.
     */
    public void pickImage() {
        Intent imgIntent = new Intent(Intent.ACTION_PICK);
        imgIntent.setType("image/*");
        startActivityForResult(imgIntent, 1001);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a 1001 result with RESULT_OK is handled. Cancelled picks and other codes are
        // ignored.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            try {
                // The edit flag is set before decoding, so a picked image that then fails to
                // decode still counts as an edit.
                hasEdits = true;
                Uri imageUri = data.getData();
                // The picked image is decoded at full size and passed to Glide as an in-memory
                // Bitmap, with thumb_image shown while it loads.
                Bitmap selectedImage = BitmapFactory.decodeStream(getActivity().getContentResolver().openInputStream(imageUri));
                // the picked bitmap becomes the request's model
                Glide.with(getActivity()).load(selectedImage)
                        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                        .apply(RequestOptions.placeholderOf(R.drawable.thumb_image))
                        .into(verseBackgroundView);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void setFont(int type, String font) {
        hasEdits = true;
        Typeface typeface;
        // A type of 4 or above means "font" is a file path. Lower types name a font in the app's
        // assets, so type 2 with "x.ttf" loads assets/x.ttf.
        if (type == 4 || type > 4) {
            typeface = Typeface.createFromFile(font);
            verseNameText.setTypeface(typeface);
        } else {
            typeface = Typeface.createFromAsset(getActivity().getAssets(), font);
            verseNameText.setTypeface(typeface);
        }
    }

    /**
     * A flag of 2 means on and 1 means off: (2,2) bold italic, (1,1) normal, (2,1) bold, (1,2)
     * italic. Other values change no style but still mark the text edited.
     */
    public void applyTypefaceStyle(int boldFlag, int italicFlag) {
        int typeface;
        hasEdits = true;
        if(boldFlag == 2 && italicFlag == 2) {
            typeface = Typeface.BOLD_ITALIC;
            // Because the family passed is null, TextView falls back to the default family in this
            // style, which replaces any font set earlier by setFont.
            verseNameText.setTypeface(null, typeface);
        } else if(boldFlag == 1&& italicFlag == 1){
            typeface = Typeface.NORMAL;
            verseNameText.setTypeface(null, typeface);
        }

        if(boldFlag == 2 && italicFlag == 1){
            verseNameText.setTypeface(null, Typeface.BOLD);
        }
        if(boldFlag == 1 && italicFlag == 2) {
            verseNameText.setTypeface(null, Typeface.ITALIC);
        }
    }

    /**
     * A gravity of 1 aligns left and 2 centres. Every other value, including 0, aligns right.
     */
    public void onTextGravitySelected(int gravity) {
        hasEdits = true;
        if (gravity == 1) {
            verseNameText.setGravity(Gravity.LEFT);
        } else if (gravity == 2) {
            verseNameText.setGravity(Gravity.CENTER);
        } else {
            verseNameText.setGravity(Gravity.RIGHT);
        }
    }

    /**
     * Makes an ARGB_8888 bitmap at the view's current size, which takes 4 bytes per pixel, so a
     * 1080x1080 frame needs 4,665,600 bytes. Bitmap.createBitmap throws if the view has not been
     * laid out yet and its width or height is 0.
     */
    public final Bitmap captureView(View view) {
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable =view.getBackground();
        // The view's background is painted first, or plain white when it has none, so transparent
        // areas of the frame come out white in the JPEG.
        if (bgDrawable!=null) {
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return returnedBitmap;
    }

    /**
     * Writes the bitmap as a quality-100 JPEG named from the current milliseconds into the app's
     * external cache directory. The file is made readable by all, then handed to AdManager's share
     * dialog along with the current text.
     */
    public final void shareBitmap(Bitmap bitmap){
        try {
            File file = new File(getActivity().getExternalCacheDir(), String.valueOf(System.currentTimeMillis()) + ".jpg");
            FileOutputStream fOut = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
            fOut.close();
            // setReadable(true, false) grants read access to everyone, not just the owner, before
            // the file is passed on for sharing.
            file.setReadable(true, false);
            AdManager.showShareDialog(file, getActivity().getSupportFragmentManager(), verseNameText.getText().toString(), 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Builds a save prompt that cannot be cancelled by back or by touching outside, so it closes
     * only through its three buttons.
     */
    public void showSaveDialog() {

        final Dialog saveDialog;
        saveDialog = new Dialog(getActivity());
        saveDialog.setCancelable(false);
        saveDialog.setCanceledOnTouchOutside(false);
        saveDialog.setContentView(R.layout.dialog_save_quote);

        if (!saveDialog.isShowing()) {
            saveDialog.show();
        }

        Button btnSave = (Button) saveDialog.findViewById(R.id.btnSave);
        Button btnCancel = (Button) saveDialog.findViewById(R.id.btnCancel);
        Button btnExit = (Button) saveDialog.findViewById(R.id.btnExit);

        // Cancel closes only the prompt and leaves the editor open with its edits.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDialogPending = false;
                if (saveDialog != null && saveDialog.isShowing()) {
                    saveDialog.dismiss();
                }
            }
        });

        // Exit closes the prompt and then the editor, dropping the edits. onDismiss then clears
        // hasEdits.
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDialogPending = false;
                if (saveDialog != null && saveDialog.isShowing()) {
                    saveDialog.dismiss();
                }

                if (getDialog() != null && getDialog().isShowing()) {
                    getDialog().dismiss();
                }
            }
        });

        // Save closes the prompt, writes the captured frame to storage, and logs the share. The
        // editor itself stays open afterwards.
        btnSave.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                saveDialogPending = false;
                if (isAdded()) {
                    if (saveDialog != null && saveDialog.isShowing()) {
                        saveDialog.dismiss();
                    }
                }

                // The frame is captured after the prompt is dismissed, so the capture uses the
                // editor's frame as it currently is.
                Bitmap bitmap = captureView(verseImageFrame);
                if (bitmap != null) {
                    try {
                        String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
                        // The target folder is external storage, then the "folder_path"
                        // preference, then "/Images/Download". mkdirs creates any missing parent
                        // folders.
                        String storePath = extStorageDirectory + "/" + SettingsStore.getInstance(getActivity()).prefs.getString("folder_path", "") + "/Images/Download";
                        File folder = new File(storePath);

                        if (!folder.exists()) {
                            folder.mkdirs();
                        }

                        Random rand = new Random();
                        // nextInt(10000) gives a number from 0 to 9999 that is added to the
                        // timestamp in the file name.
                        int n = rand.nextInt(10000);
                        // The timestamp and the random number are joined as text, so 1700000000000
                        // and 42 give "1700000000000_42.jpg". An existing file of that name is
                        // deleted first.
                        String imgName = System.currentTimeMillis() + "_" + n + ".jpg";

                        File image = new File(folder, imgName);
                        if (image.exists()) {
                            image.delete();
                        }

                        try {
                            FileOutputStream out = new FileOutputStream(image);
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                            out.flush();
                            out.close();

                            // The toast appears only after the JPEG has been written and the
                            // stream closed without an exception.
                            Toast.makeText(getActivity(), "Image Downloaded Successfully.", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }


                // The logged text is rebuilt from the source model, in the same format as
                // onViewCreated, so it does not include any typing the user did in the text view.
                // Only the verseText case logs a string unchanged.
                if (verseModel != null) {
                    AnalyticsLogger appLoggerObj = new AnalyticsLogger(getActivity());
                    appLoggerObj.logVersePraiseShare(verseModel.verseBody
                            + "\n\n- " + bibleDatabase.getBookTitle(verseModel.bookIndex) + " "
                            + (verseModel.chapterIndex + 1) + ":" + (verseModel.verseIndex + 1));

                    // As with page changes, the Flurry event is sent only when a "flurry_id" is
                    // stored, inside its own start and end session calls.
                    if (!appPreferences.prefs.getString("flurry_id", "").isEmpty()) {
                        String appApiKey = appPreferences.prefs.getString("flurry_id", "");
                        FlurryAgent.onStartSession(getActivity());
                        DeviceEventTracker appEventTrackerObj = new DeviceEventTracker(getActivity());
                        appEventTrackerObj.sendVersePraiseEvent(verseModel.verseBody
                                + "\n\n- " + bibleDatabase.getBookTitle(verseModel.bookIndex) + " "
                                + (verseModel.chapterIndex + 1) + ":" + (verseModel.verseIndex + 1));
                        FlurryAgent.onEndSession(getActivity());
                    }
                } else if (quotesModel != null) {
                    AnalyticsLogger appLoggerObj = new AnalyticsLogger(getActivity());
                    appLoggerObj.logVersePraiseShare(quotesModel.quoteText + "\n\n- "
                            + quotesModel.quoteBook + " " + quotesModel.quoteChapter + ":" + quotesModel.quoteVerse);

                    if (!appPreferences.prefs.getString("flurry_id", "").isEmpty()) {
                        String appApiKey = appPreferences.prefs.getString("flurry_id", "");
                        FlurryAgent.onStartSession(getActivity());
                        DeviceEventTracker appEventTrackerObj = new DeviceEventTracker(getActivity());
                        appEventTrackerObj.sendVersePraiseEvent(quotesModel.quoteText + "\n\n- "
                                + quotesModel.quoteBook + " " + quotesModel.quoteChapter + ":" + quotesModel.quoteVerse);
                        FlurryAgent.onEndSession(getActivity());
                    }
                } else if (popularVerseModel != null) {
                    AnalyticsLogger appLoggerObj = new AnalyticsLogger(getActivity());
                    appLoggerObj.logVersePraiseShare(popularVerseModel.quoteText
                            + "\n\n- " + popularVerseModel.name);

                    if (!appPreferences.prefs.getString("flurry_id", "").isEmpty()) {
                        String appApiKey = appPreferences.prefs.getString("flurry_id", "");
                        FlurryAgent.onStartSession(getActivity());
                        DeviceEventTracker appEventTrackerObj = new DeviceEventTracker(getActivity());
                        appEventTrackerObj.sendVersePraiseEvent(popularVerseModel.quoteText
                                + "\n\n- " + popularVerseModel.name);
                        FlurryAgent.onEndSession(getActivity());
                    }

                } else if (verseText != null) {
                    AnalyticsLogger appLoggerObj = new AnalyticsLogger(getActivity());
                    appLoggerObj.logVersePraiseShare(verseText);

                    if (!appPreferences.prefs.getString("flurry_id", "").isEmpty()) {
                        String appApiKey = appPreferences.prefs.getString("flurry_id", "");
                        FlurryAgent.onStartSession(getActivity());
                        DeviceEventTracker appEventTrackerObj = new DeviceEventTracker(getActivity());
                        appEventTrackerObj.sendVersePraiseEvent(verseText);
                        FlurryAgent.onEndSession(getActivity());
                    }
                }

            }
        });
    }
}
