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

/**
 * Bottom-sheet style dialog listing the chapters of one book; a tap either opens the chapter or
 * only reports the chosen number, depending on mode.
 */
public class ChapterSelectionDialog extends Dialog
        implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Implemented by the hosting context; the dialog only finds a listener when its Context itself
     * implements this interface.
     */
    public interface ChapterSelectionListener {
        void onChapterOpened(String title, int book, int chapter);
        void onChapterPicked(int chapter);
        void onPassageSelected(String book, int bookNo, int chapter, int verse);
    }

    public Context context;
    public GridView chapterGrid;
    public TextView currentChapterView;
    public ChapterSelectionListener listener;
    public SettingsStore settings;
    /**
     * 1 means a tap opens the chapter and logs analytics; any other value only reports the picked
     * chapter number.
     */
    public int mode = 1;
    public Dialog parentDialog;
    public int selectedBook;
    public String title = "";
    public ChapterAdapter adapter;
    public int bookId;
    public BibleDatabaseHelper database;
    public int chapterCount;

    public ChapterSelectionDialog(Context context, int id, String name, int selBook, int chapterCount, Dialog parentDialog) {
        super(context);
        this.bookId = id;
        this.title = name;
        this.selectedBook = selBook;
        this.chapterCount = chapterCount;
        this.parentDialog = parentDialog;
        this.context = context;
        this.settings = SettingsStore.getInstance(this.context);
        int font_type = this.settings.prefs.getInt("font_type_key", 0);
        // When the context is not a listener, taps still close this dialog and its parent but
        // report nothing.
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
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.from_bottom);
        chapterGrid.setAnimation(anim);
        anim.start();
        chapterGrid.setOnItemClickListener(this);
        currentChapterView.setText(title);
        // Font types below 4 name a bundled asset; 4 and above treat the stored font_style_key as
        // a file path.
        if (SettingsStore.getInstance(context).prefs.getInt("font_type_key", 0) < 4) {
            currentChapterView.setTypeface(Typeface.createFromAsset(context.getAssets(), SettingsStore.getInstance(context).prefs.getString("font_style_key", "Georgia.ttf")));
        } else {
            currentChapterView.setTypeface(Typeface.createFromFile(SettingsStore.getInstance(context).prefs.getString("font_style_key", "Georgia.ttf")));
        }
        // database is never assigned in this class, so the adapter receives whatever the field
        // holds when onCreate runs.
        this.adapter = new ChapterAdapter(context, chapterCount, bookId, database, selectedBook);
        chapterGrid.setAdapter(adapter);
    }

    /**
     * Handles a chapter tap; position is passed on unchanged as the chapter number.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (this.listener != null) {
            if (this.mode == 1) {
                // Report the opened chapter to Firebase Analytics
                Context context = this.context;
                String deviceId = Build.MODEL;
                String manufacture = Build.MANUFACTURER;
                String osVersion = Build.VERSION.RELEASE;
                // Build.ID is the build identifier, yet it is logged under the "device_Id" key.
                String os_Version = Build.ID;
                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
                // Stays null if the lookup fails, and versionName is read from it below.
                PackageInfo packageInfo = null;
                try {
                    packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String chapterTitle = this.title;
                String chapterNo = "" + position;
                String date_format = "yyyy/MM/dd";
                SimpleDateFormat sdf = new SimpleDateFormat(date_format);
                Date temp_date = new Date();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
                Bundle bundle = new Bundle();
                // Each helper call puts one key into the same bundle; the order of nesting is the
                // order the keys are written.
                AnimationHelper.putBundleTime(AnimationHelper.putBundleDate(sdf, temp_date, AnimationHelper.putBundleString(AnimationHelper.putBundleString(AnimationHelper.putBundleString(AnimationHelper.putBundleString(AnimationHelper.putBundleString(AnimationHelper.putBundleString("", chapterTitle, bundle, "chapterTitle", ""), chapterNo, bundle, "chapterNo", ""), osVersion, bundle, "os_Version", ""), os_Version, bundle, "device_Id", ""), manufacture, bundle, "manufacture", ""), deviceId, bundle, "device_mode", ""), bundle, "date"), "", simpleDateFormat, bundle, "time");
                bundle.putString("app_Version", packageInfo.versionName);
                mFirebaseAnalytics.logEvent("Bible_Chapter_Clicked", bundle);
                // Also report to the second analytics service when it is configured
                if (!SettingsStore.getInstance(this.context).prefs.getString("flurry_id", "").isEmpty()) {
                    String flurry_key = SettingsStore.getInstance(this.context).prefs.getString("flurry_id", "");
                    // Called before the event is logged and called again with a context after it,
                    // bracketing the report.
                    FlurryAgent.onStartSession(this.context);
                    Context context2 = this.context;
                    String deviceId2 = Build.MODEL;
                    String manufacture2 = Build.MANUFACTURER;
                    String osVersion2 = Build.VERSION.RELEASE;
                    String os_Version2 = Build.ID;
                    PackageInfo packageInfo1 = null;
                    try {
                        packageInfo1 = context2.getPackageManager().getPackageInfo(context2.getPackageName(), 0);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    String flurry_title = this.title;
                    String flurry_chapterNo = "" + position;
                    String date_format2 = "yyyy/MM/dd";
                    SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat(date_format2);
                    Date temp_date2 = new Date();
                    SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("HH:mm:ss");
                    HashMap<String, String> map = new HashMap<>();
                    // Carries the same keys as the Firebase bundle, so both services receive
                    // matching fields.
                    AnimationHelper.putMapTime(AnimationHelper.putMapDate(simpleDateFormat1, temp_date2, AnimationHelper.putMapString(AnimationHelper.putMapString(AnimationHelper.putMapString(AnimationHelper.putMapString(AnimationHelper.putMapString(AnimationHelper.putMapString("", flurry_title, map, "chapterTitle", ""), flurry_chapterNo, map, "chapterNo", ""), osVersion2, map, "os_Version", ""), os_Version2, map, "device_Id", ""), manufacture2, map, "manufacture", ""), deviceId2, map, "device_mode", ""), map, "date"), "", simpleDateFormat2, map, "time");
                    map.put("app_Version", packageInfo1.versionName);
                    FlurryAgent.logEvent("Bible Chapter Clicked", map);
                    FlurryAgent.onEndSession(this.context);
                }
                // Called only after both analytics reports have been made.
                this.listener.onChapterOpened(this.title, this.selectedBook, position);
            }
            else this.listener.onChapterPicked(position);
        }
        // This dialog and the parent dialog are closed even when no listener is set.
        if (isShowing()) {
            dismiss();
        }
        // cancel rather than dismiss, so the parent's cancel handling runs as well.
        if (this.parentDialog != null) {
            this.parentDialog.cancel();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.linearClose:
                dismiss();
        }
    }
}
