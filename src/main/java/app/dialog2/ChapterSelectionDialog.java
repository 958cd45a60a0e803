/*
 * Shows a book's chapters in a grid dialog and hands the tapped position to a
 * ChapterSelectionListener taken from the hosting context. The constructor stores the book data
 * and picks up the listener. onCreate inflates the layout, sets the title font from stored
 * preferences and binds a ChapterAdapter to the grid. On a tap, mode chooses the path. In mode 1
 * the tap is logged to Firebase Analytics, and also to Flurry when a key is stored, before
 * onChapterOpened runs; any other mode calls onChapterPicked. In every case the dialog then closes
 * and a set parentDialog is cancelled.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.analytics.events.BibleDatabaseHelper;
import app.analytics.events.SettingsStore;
import app.bookmark.ChapterAdapter;
import app.util.AnimationHelper;

import com.flurry.android.FlurryAgent;

import com.galvitro.swahilibible.bibliatakatifu.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class ChapterSelectionDialog extends Dialog
        implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Implemented by the hosting context. The constructor uses it only when the context object
     * itself implements this interface.
     */
    public interface ChapterSelectionListener {
        void onChapterOpened(String title, int book, int chapter);
        void onChapterPicked(int chapter);
        void onPassageSelected(String title, int book, int chapter, int verse);
    }

    public Context context;
    public GridView chapterGrid;
    public TextView currentChapterView;
    /**
     * Stays null when the context does not implement the interface; a tap then only closes the
     * dialogs.
     */
    public ChapterSelectionListener listener;
    public SettingsStore settings;
    /**
     * Value 1 takes the logging path that ends in onChapterOpened; any other value, set by a
     * caller before a tap, calls only onChapterPicked with the position.
     */
    public int mode = 1;
    /**
     * May be null. When set, it is cancelled after any tap so both dialog layers close together.
     */
    public Dialog parentDialog;
    public int bookNumber;
    public String title = "";
    public ChapterAdapter adapter;
    public int chapterCount;
    /**
     * Handed to ChapterAdapter in onCreate, so a caller that wants the adapter to use it must
     * assign it before the dialog is shown.
     */
    public BibleDatabaseHelper database;
    /**
     * Passed to the adapter along with chapterCount, so the grid can mark the current chapter.
     */
    public int selectedChapter;

    public ChapterSelectionDialog(Context context, int chapterCount, String name, int bookNumber, int selectedChapter, Dialog parentDialog) {
        super(context);
        this.chapterCount = chapterCount;
        this.title = name;
        this.bookNumber = bookNumber;
        this.selectedChapter = selectedChapter;
        this.parentDialog = parentDialog;
        this.context = context;
        // SettingsStore is fetched per context; its prefs hold the font keys read in onCreate.
        this.settings = SettingsStore.getInstance(this.context);
        int fontType = this.settings.prefs.getInt("font_type_key", 0);
        // The cast is guarded by instanceof, so a context that is not a listener leaves listener
        // null instead of throwing.
        if (this.context instanceof ChapterSelectionListener) {
            this.listener = (ChapterSelectionListener) this.context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chapter_selection);
        chapterGrid = (GridView) findViewById(R.id.chapterGrid);
        currentChapterView = (TextView) findViewById(R.id.currentChapter);
        ((LinearLayout) findViewById(R.id.linearClose)).setOnClickListener(this);
        // The grid slides in with the from_bottom animation. It is attached to the view and then
        // started at once.
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.from_bottom);
        chapterGrid.setAnimation(anim);
        anim.start();
        chapterGrid.setOnItemClickListener(this);
        currentChapterView.setText(title);
        // A font_type_key value below 4 makes font_style_key an asset name (default Georgia.ttf);
        // any other value makes it a filesystem path for createFromFile.
        if (SettingsStore.getInstance(context).prefs.getInt("font_type_key", 0) < 4) {
            currentChapterView.setTypeface(Typeface.createFromAsset(context.getAssets(), SettingsStore.getInstance(context).prefs.getString("font_style_key", "Georgia.ttf")));
        } else {
            currentChapterView.setTypeface(Typeface.createFromFile(SettingsStore.getInstance(context).prefs.getString("font_style_key", "Georgia.ttf")));
        }
        // Built here rather than in the constructor, so it sees any database value assigned after
        // construction.
        this.adapter = new ChapterAdapter(context, selectedChapter, chapterCount, database, bookNumber);
        chapterGrid.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Without a listener, both analytics and callbacks are skipped and the code drops straight
        // to closing the dialogs.
        if (this.listener != null) {
            if (this.mode == 1) {
                // Report the opened chapter to Firebase Analytics
                String model = Build.MODEL;
                String manufacture = Build.MANUFACTURER;
                String osVersion = Build.VERSION.RELEASE;
                String buildId = Build.ID;
                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
                // Stays null if the package lookup throws; the exception is only printed.
                PackageInfo packageInfo = null;
                try {
                    packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String chapterTitle = this.title;
                // The raw grid position is sent as text, e.g. "4" for the fifth cell. The same
                // number is later passed to the listener unchanged.
                String chapterNo = "" + position;
                String datePattern = "yyyy/MM/dd";
                SimpleDateFormat dateFormat = new SimpleDateFormat(datePattern);
                Date today = new Date();
                SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
                Bundle bundle = new Bundle();
                // The bundle and a key name go into each nested helper call. The calls run
                // innermost first, so the keys are handled in the order chapterTitle, chapterNo,
                // os_Version, device_Id (Build.ID), manufacture, device_mode (Build.MODEL), date
                // with yyyy/MM/dd and time with HH:mm:ss.
                AnimationHelper.putBundleTime(AnimationHelper.putBundleDate(dateFormat, today, AnimationHelper.putBundleString(AnimationHelper.putBundleString(AnimationHelper.putBundleString(AnimationHelper.putBundleString(AnimationHelper.putBundleString(AnimationHelper.putBundleString("", chapterTitle, bundle, "chapterTitle", ""), chapterNo, bundle, "chapterNo", ""), osVersion, bundle, "os_Version", ""), buildId, bundle, "device_Id", ""), manufacture, bundle, "manufacture", ""), model, bundle, "device_mode", ""), bundle, "date"), "", timeFormat, bundle, "time");
                bundle.putString("app_Version", packageInfo.versionName);
                // The Firebase event name uses underscores, while the Flurry event below uses
                // spaces. Reports that match on either name depend on these exact strings.
                mFirebaseAnalytics.logEvent("Bible_Chapter_Clicked", bundle);
                // Also report to the second analytics service when it is configured
                if (!SettingsStore.getInstance(this.context).prefs.getString("flurry_id", "").isEmpty()) {
                    String flurryKey = SettingsStore.getInstance(this.context).prefs.getString("flurry_id", "");
                    // A Flurry session is opened just for this one event and ended right after it,
                    // so onStartSession and onEndSession must stay paired around logEvent.
                    FlurryAgent.onStartSession(this.context);
                    String flurryModel = Build.MODEL;
                    String flurryManufacture = Build.MANUFACTURER;
                    String flurryOsVersion = Build.VERSION.RELEASE;
                    String flurryBuildId = Build.ID;
                    PackageInfo flurryPackageInfo = null;
                    try {
                        flurryPackageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    String flurryTitle = this.title;
                    String flurryChapterNo = "" + position;
                    String flurryDatePattern = "yyyy/MM/dd";
                    SimpleDateFormat flurryDateFormat = new SimpleDateFormat(flurryDatePattern);
                    Date flurryNow = new Date();
                    SimpleDateFormat flurryTimeFormat = new SimpleDateFormat("HH:mm:ss");
                    HashMap<String, String> map = new HashMap<>();
                    // The same keys and formats as the Firebase bundle are written into a HashMap,
                    // because FlurryAgent.logEvent takes a string map.
                    AnimationHelper.putMapTime(AnimationHelper.putMapDate(flurryDateFormat, flurryNow, AnimationHelper.putMapString(AnimationHelper.putMapString(AnimationHelper.putMapString(AnimationHelper.putMapString(AnimationHelper.putMapString(AnimationHelper.putMapString("", flurryTitle, map, "chapterTitle", ""), flurryChapterNo, map, "chapterNo", ""), flurryOsVersion, map, "os_Version", ""), flurryBuildId, map, "device_Id", ""), flurryManufacture, map, "manufacture", ""), flurryModel, map, "device_mode", ""), map, "date"), "", flurryTimeFormat, map, "time");
                    map.put("app_Version", flurryPackageInfo.versionName);
                    FlurryAgent.logEvent("Bible Chapter Clicked", map);
                    FlurryAgent.onEndSession(this.context);
                }
                // Runs only after both analytics calls. title and bookNumber come from the
                // constructor.
                this.listener.onChapterOpened(this.title, this.bookNumber, position);
            }
            else this.listener.onChapterPicked(position);
        }
        // Guarded so the dialog is dismissed only while it is still showing.
        if (isShowing()) {
            dismiss();
        }
        // cancel() rather than dismiss() also fires any cancel listener set on the parent before
        // closing it.
        if (this.parentDialog != null) {
            this.parentDialog.cancel();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // The close area only dismisses this dialog. No callback runs and parentDialog stays
            // open.
            case R.id.linearClose:
                dismiss();
        }
    }
}
