/*
 * Shows the user's reading plans split into running and ended ones, and lets the user start a new
 * plan, clear all plans, or read the chapters of a running plan. onCreate wires the views and
 * calls refreshPlanLists, which reads every plan from the BibleDbHelper singleton, sorts them by
 * end time and rebuilds both on-screen lists; clearing plans calls it again. showPlanChapters
 * opens a full-screen dialog listing a plan's books and chapters. A chapter tap goes through
 * openVerseDialog to showVerseDialog, which lists that chapter's verses through VerseAdapter. The
 * adapter's constructor stores the font and color preferences in activity fields that its binding
 * step reads back.
 */
package com.galvitro.swahilibible.bibliatakatifu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import app.quiz.listeners.ReadingPlanClickListener;
import app.analytics.events.BibleDatabaseHelper;
import app.analytics.events.SettingsStore;
import app.quiz.model.Attempt;
import app.quiz.model.TimeSpan;
import app.storage.sqlite.BibleDbHelper;

import com.readystatesoftware.systembartint.SystemBarTintManager;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class ReadingPlanActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Running plans, rebuilt on each refreshPlanLists call; each row's view id in
     * currentPlanLayout equals its index in this list.
     */
    public ArrayList<TimeSpan> currentPlans = new ArrayList<>();
    /**
     * Plans whose end time has passed, rebuilt alongside currentPlans; their rows are for display
     * only.
     */
    public ArrayList<TimeSpan> expiredPlans = new ArrayList<>();
    public LinearLayout currentPlanLayout;
    public LinearLayout expiredPlanLayout;
    /**
     * Source of all reading plans; it must be set in onCreate before refreshPlanLists runs, since
     * that method reads from it.
     */
    public BibleDbHelper planManager;

    /**
     * Display settings filled by the VerseAdapter constructor and read back in onBindViewHolder;
     * each new adapter overwrites them.
     */
    public SettingsStore prefs;
    public int fontSize;
    public int fontType;

    public String fontColor;
    public String fontBackgroundColor;

    /**
     * Rebuilds both lists from scratch: it clears the two ArrayLists and both layouts, then
     * inflates one row per plan, so calling it again after plans change leaves no stale rows. Both
     * layouts must already be found, which onCreate does before its call.
     */
    public final void refreshPlanLists() {
        System.currentTimeMillis();
        ArrayList<TimeSpan> allPlans = planManager.getReadingPlans();
        this.currentPlans.clear();
        this.expiredPlans.clear();

        // فرز الخطط إلى جارية ومنتهية
        for (int i = 0; i < allPlans.size(); i++) {
            TimeSpan plan = allPlans.get(i);
            // A plan counts as running only while its end is strictly later than now; one ending
            // at this exact millisecond or earlier goes to the expired list.
            if (plan.end > System.currentTimeMillis()) {
                // Each plan is copied into a new TimeSpan, keeping only bookChapters, start and end, so
                // the activity lists do not share objects with the list returned by the manager.
                TimeSpan currentPlan = new TimeSpan();
                currentPlan.bookChapters = allPlans.get(i).bookChapters;
                currentPlan.start = allPlans.get(i).start;
                currentPlan.end = allPlans.get(i).end;
                this.currentPlans.add(currentPlan);
            } else {
                TimeSpan expiredPlan = new TimeSpan();
                expiredPlan.bookChapters = allPlans.get(i).bookChapters;
                expiredPlan.start = allPlans.get(i).start;
                expiredPlan.end = allPlans.get(i).end;
                this.expiredPlans.add(expiredPlan);
            }
        }

        // Each call appends rows, so without removing the old ones a second refresh would show
        // every plan twice.
        this.currentPlanLayout.removeAllViews();
        this.expiredPlanLayout.removeAllViews();

        // عرض الخطط الجارية
        for (int i = 0; i < this.currentPlans.size(); i++) {
            View planItemView = LayoutInflater.from(this).inflate(android.R.layout.simple_list_item_1, null);
            TextView planTextView = (TextView) planItemView.findViewById(android.R.id.text1);
            // Format.format accepts a Number as epoch milliseconds, hence the boxing; both dates
            // are rendered in the device's default time zone and joined with " - ".
            String formattedPlan =
                    new SimpleDateFormat("dd/MM/yyyy").format(Long.valueOf(this.currentPlans.get(i).start)) // تاريخ البدء
                    + " - " // الفاصل
                    + new SimpleDateFormat("dd/MM/yyyy").format(Long.valueOf(this.currentPlans.get(i).end)); // تاريخ الانتهاء
            planTextView.setText(formattedPlan);
            // The id is the row's index in currentPlans, so the clicked view's id identifies its
            // plan by position; the ids restart at 0 on every refresh.
            planTextView.setId(i);
            planTextView.setOnClickListener(new ReadingPlanClickListener(this, planTextView));
            this.currentPlanLayout.addView(planItemView);
        }

        // عرض الخطط المنتهية
        for (int i = 0; i < this.expiredPlans.size(); i++) {
            // Expired rows get neither an id nor a click listener, so tapping them does nothing.
            View planItemView = LayoutInflater.from(this).inflate(android.R.layout.simple_list_item_1, null);
            TextView planTextView = (TextView) planItemView.findViewById(android.R.id.text1);
            String formattedPlan =
                    new SimpleDateFormat("dd/MM/yyyy").format(Long.valueOf(this.expiredPlans.get(i).start)) // تاريخ البدء
                            + " - " // الفاصل
                            + new SimpleDateFormat("dd/MM/yyyy").format(Long.valueOf(this.expiredPlans.get(i).end)); // تاريخ الانتهاء
            planTextView.setText(formattedPlan);
            this.expiredPlanLayout.addView(planItemView);
        }
    }

    // عرض عناوين الأسفار وأرقام الفصول المحددة في الخطة
    public final void showPlanChapters(TimeSpan plan) {
        // The dialog is built and shown before its views are filled, so the rows appear in an
        // already visible dialog; a null plan leaves it showing only the header and the back
        // button.
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Holo_Light_NoActionBar);
        dialog.requestWindowFeature(1);
        dialog.setContentView(R.layout.readingplan_verse_dialog);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        if (!dialog.isShowing()) {
            dialog.show();
        }

        // A fresh database helper is opened on every call and is used here only to look up book
        // titles.
        final BibleDatabaseHelper bibleDb = new BibleDatabaseHelper(this);
        bibleDb.openDatabase();

        // إعداد العناصر في النافذة المنبثقة
        FrameLayout frameHeader = (FrameLayout) dialog.findViewById(R.id.frameHeader);
        // The header takes the stored theme color, falling back to a fixed blue default when none
        // is saved.
        frameHeader.setBackgroundColor(Color.parseColor(SettingsStore.getInstance(this).prefs.getString("theme_color_key", "#3366CC")));
        TextView txtTitle = (TextView) dialog.findViewById(R.id.txtTitle);
        // Font type values below 4 stand for a font bundled in the app assets; values of 4 and above
        // are treated as a file path on the device.
        txtTitle.setTypeface(
                SettingsStore.getInstance(this).prefs.getInt("font_type_key", 0) < 4
                ? Typeface.createFromAsset(getAssets(), SettingsStore.getInstance(this).prefs.getString("font_style_key", "Georgia.ttf"))
                : Typeface.createFromFile(SettingsStore.getInstance(this).prefs.getString("font_style_key", "Georgia.ttf"))
        );

        // زر الرجوع لإغلاق النافذة
        ImageView imgBack = (ImageView) dialog.findViewById(R.id.imgBack);
        // -1 as an int color has every bit set, which is opaque white, so the back arrow is tinted
        // white.
        imgBack.setColorFilter(-1);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        LinearLayout planContainer = (LinearLayout) dialog.findViewById(R.id.linearCurrentPlan);

        // عرض تفاصيل الفصول في الخطة
        if (plan != null) {
            // Worked example: "3-0,4|5-2" gives segments "3-0,4" and "5-2"; the first yields a
            // title row for book 3, then rows "Chapter - 1" and "Chapter - 5" tagged "3-0" and
            // "3-4".
            String[] booksChapters = plan.bookChapters.split("\\|");
            for (int i = 0; i < booksChapters.length; i++) {
                String[] bookInfo = booksChapters[i].split("-");
                View bookItemView = LayoutInflater.from(this).inflate(android.R.layout.simple_list_item_1, null);
                TextView bookTitleTextView = (TextView) bookItemView.findViewById(android.R.id.text1);
                // The bookChapters format is "book-ch,ch|book-ch,ch": '|' separates books, '-' splits the
                // book number from a comma list of chapter numbers. A segment with no '-' makes
                // bookInfo[1] throw, and a non-numeric part makes parseInt throw.
                bookTitleTextView.setBackgroundColor(Color.LTGRAY); // لون رمادي فاتح
                bookTitleTextView.setGravity(17); // محاذاة في المنتصف
                bookTitleTextView.setTextColor(Color.BLACK); // لون نص أسود
                bookTitleTextView.setTextSize(18.0f);
                bookTitleTextView.setText(bibleDb.getBookTitle(Integer.parseInt(bookInfo[0])));
                planContainer.addView(bookItemView);

                // Chapter numbers are stored zero-based: the label adds one for display, while the
                // tag keeps the stored value, which showVerseDialog passes unchanged to the verse
                // query.
                String[] chapterNumbers = bookInfo[1].split(",");
                for (int j = 0; j < chapterNumbers.length; j++) {
                    View chapterItemView = LayoutInflater.from(this).inflate(android.R.layout.simple_list_item_1, null);
                    final TextView chapterTextView = (TextView) chapterItemView.findViewById(android.R.id.text1);
                    bookTitleTextView.setPadding(3, 3, 3, 3);
                    chapterTextView.setText("Chapter - " + (Integer.parseInt(chapterNumbers[j]) + 1));
                    chapterTextView.setTag(bookInfo[0] + "-" + Integer.parseInt(chapterNumbers[j]));
                    planContainer.addView(chapterItemView);

                    // عند النقر على اسم الفصل، يتم عرض حوار الآيات
                    chapterTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reads the tag from the captured chapterTextView, which is the same
                            // view that was clicked, and opens the verses for that book-chapter
                            // key.
                            openVerseDialog(ReadingPlanActivity.this, (String) chapterTextView.getTag());
                        }
                    });
                }
            }
        }
    }

    // عرض حوار الآيات لفصل معين
    public final void showVerseDialog(String bookChapterKey) {
        // Expects a key in "book-chapter" form, as written into the chapter tags by
        // showPlanChapters; with "3-4" the title comes from book 3 and the verses from book 3,
        // chapter 4. A key with fewer than two parts or a non-numeric part throws after the dialog
        // is already shown.
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Holo_Light_NoActionBar);
        dialog.requestWindowFeature(1);
        dialog.setContentView(R.layout.single_bible);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        if (!dialog.isShowing()) {
            dialog.show();
        }

        BibleDatabaseHelper bibleDb = new BibleDatabaseHelper(this);
        bibleDb.openDatabase();
        FrameLayout frameHeader = (FrameLayout) dialog.findViewById(R.id.frameHeader);
        frameHeader.setVisibility(View.VISIBLE);
        frameHeader.setBackgroundColor(Color.parseColor(SettingsStore.getInstance(this).prefs.getString("theme_color_key", "#3366CC")));

        TextView txtTitle = (TextView) dialog.findViewById(R.id.txtTitle);
        txtTitle.setTypeface(
                SettingsStore.getInstance(this).prefs.getInt("font_type_key", 0) < 4
                ? Typeface.createFromAsset(getAssets(), SettingsStore.getInstance(this).prefs.getString("font_style_key", "Georgia.ttf"))
                : Typeface.createFromFile(SettingsStore.getInstance(this).prefs.getString("font_style_key", "Georgia.ttf"))
        );
        txtTitle.setText(bibleDb.getBookTitle(Integer.parseInt(bookChapterKey.split("-")[0]))); // عنوان السفر

        ImageView imgBack = (ImageView) dialog.findViewById(R.id.imgBack);
        imgBack.setColorFilter(-1);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        // جلب الآيات لهذا الفصل
        ArrayList<Attempt> verses = bibleDb.getVersesInChapter(
                Integer.parseInt(bookChapterKey.split("-")[0]),
                Integer.parseInt(bookChapterKey.split("-")[1])
        );

        RecyclerView bibleList = (RecyclerView) dialog.findViewById(R.id.bibleList);
        bibleList.setBackgroundColor(Color.parseColor("#D8D8D8")); // لون خلفية قائمة الآيات
        // A GridLayoutManager with a single span lays the verses out as one vertical column.
        bibleList.setLayoutManager(new GridLayoutManager(this, 1));
        // The same open helper is handed to the adapter, which keeps using it while binding rows
        // for bookmark and highlight lookups; AlphaInAnimationAdapter wraps it so rows fade in.
        bibleList.setAdapter(new AlphaInAnimationAdapter(new VerseAdapter(verses, bibleDb)));
    }

    @Override
    public void onBackPressed() {
        // Lets NavigationHelper act before the activity finishes; finishing here instead of
        // calling super means the default back handling does not run.
        NavigationHelper.onBack();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.readingplan_activity);
        // Must be assigned before refreshPlanLists at the end of this method, which reads the
        // plans from it.
        this.planManager = BibleDbHelper.getInstance(this);

        // إعداد شريط الحالة بناءً على إصدار Android
        int sdkVersion = Build.VERSION.SDK_INT;
        // From API 21 the window colors the status bar itself; on 19 and 20 the
        // SystemBarTintManager library draws a tinted view behind it; below 19 the status bar is
        // left as it is.
        if (sdkVersion >= 21) { // Lollipop ورما بعدها
            Window window = getWindow();
            window.addFlags(Integer.MIN_VALUE); // WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
            window.setStatusBarColor(Color.parseColor(SettingsStore.getInstance(this).prefs.getString("status_color_key", "#E63366CC")));
        } else if (sdkVersion >= 19) { // KitKat ورما بعدها
            SystemBarTintManager statusHelper = new SystemBarTintManager(this);
            statusHelper.setStatusBarTintEnabled(true);
            statusHelper.setStatusBarTintColor(Color.parseColor(SettingsStore.getInstance(this).prefs.getString("status_color_key", "#E63366CC")));
        }

        // إعداد عناصر واجهة المستخدم
        TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtTitle.setTypeface(
                SettingsStore.getInstance(this).prefs.getInt("font_type_key", 0) < 4
                ? Typeface.createFromAsset(getAssets(), SettingsStore.getInstance(this).prefs.getString("font_style_key", "Georgia.ttf"))
                : Typeface.createFromFile(SettingsStore.getInstance(this).prefs.getString("font_style_key", "Georgia.ttf"))
        );

        FrameLayout frameHeader = (FrameLayout) findViewById(R.id.frameHeader);
        frameHeader.setBackgroundColor(Color.parseColor(SettingsStore.getInstance(this).prefs.getString("theme_color_key", "#3366CC")));

        LinearLayout linearOldTestament = (LinearLayout) findViewById(R.id.linearOldTestament);
        linearOldTestament.setOnClickListener(this);
        LinearLayout linearNewTestament = (LinearLayout) findViewById(R.id.linearNewTestament);
        linearNewTestament.setOnClickListener(this);
        LinearLayout linearFullTestament = (LinearLayout) findViewById(R.id.linearFullTestament);
        linearFullTestament.setOnClickListener(this);
        ImageView imgBack = (ImageView) findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);
        TextView txtClear = (TextView) findViewById(R.id.txtClear);
        txtClear.setOnClickListener(this);

        // Both layouts must be found before refreshPlanLists, which clears and then fills them.
        this.currentPlanLayout = (LinearLayout) findViewById(R.id.linearCurrentPlan);
        this.expiredPlanLayout = (LinearLayout) findViewById(R.id.linearExpiredPlan);
        refreshPlanLists(); // تحديث قوائم الخطط عند البدء
    }

    /**
     * Static bridge used by the chapter rows' click listeners in showPlanChapters, passing the
     * enclosing activity explicitly.
     */
    public static void openVerseDialog(ReadingPlanActivity activity, String bookChapterKey) {
        activity.showVerseDialog(bookChapterKey);
    }

    // محول الآيات لعرض الآيات في حوار الآيات
    public class VerseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * The initial empty list is replaced by the constructor argument, so the adapter shows
         * exactly the list passed in.
         */
        public ArrayList<Attempt> verses = new ArrayList<>();
        public BibleDatabaseHelper bibleDb;

        /**
         * Besides keeping the verses and the helper, the constructor reads font size, type and
         * colors once and stores them in the enclosing activity's fields; later preference changes
         * reach rows only when a new adapter is made.
         */
        public VerseAdapter(ArrayList<Attempt> verses, BibleDatabaseHelper bibleDb) {
            this.verses = verses;
            this.bibleDb = bibleDb;
            prefs = SettingsStore.getInstance(ReadingPlanActivity.this);
            fontSize = prefs.prefs.getInt("font_size_key", 0);
            fontType = prefs.prefs.getInt("font_type_key", 0);
            fontColor = prefs.prefs.getString("font_color_key", "");
            fontBackgroundColor = prefs.prefs.getString("font_background_color_key", "");
        }

        @Override
        public int getItemCount() {
            return this.verses.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every row inflates bible_list_item_without_card, and there is only one view type, so
            // each holder is a VerseViewHolder, which onBindViewHolder relies on when casting.
            View itemView = LayoutInflater.from(ReadingPlanActivity.this).inflate(R.layout.bible_list_item_without_card, null);
            return new VerseViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            VerseViewHolder verseViewHolder = (VerseViewHolder) holder;
            Attempt verse = this.verses.get(position);
            // The number shown is the list position plus one, not a value read from the verse, so
            // it matches the verse only if the list holds the chapter's verses in order from the
            // first. Rows are recycled, so the bookmark check below needs both branches; without
            // the GONE branch a reused row would keep the icon of a bookmarked verse.
            verseViewHolder.verseText.setText((position + 1) + ". " + verse.verseBody);

            // إظهار/إخفاء أيقونة الإشارة المرجعية
            if (this.bibleDb.isBookmarked(verse)) {
                verseViewHolder.bookmarkImage.setVisibility(View.VISIBLE);
                verseViewHolder.bookmarkImage.setColorFilter(Color.parseColor("#4283FC")); // لون أزرق للإشارة المرجعية
            } else {
                verseViewHolder.bookmarkImage.setVisibility(View.GONE);
            }

            // تطبيق إعدادات الخط
            if (fontSize > 0) {
                // Applied only when the stored size is above 0, the default; otherwise the size
                // from the text appearance set in VerseViewHolder stays.
                verseViewHolder.verseText.setTextSize(fontSize);
            }
            // With the default type of 0 this branch runs; the typeface is chosen by rereading
            // font_type_key rather than fontType, using the same below-4 asset rule as the
            // headers.
            if (fontType > -1) {
                Typeface typeface;
                if (SettingsStore.getInstance(ReadingPlanActivity.this).prefs.getInt("font_type_key", 0) < 4) {
                    typeface = Typeface.createFromAsset(getAssets(), SettingsStore.getInstance(ReadingPlanActivity.this).prefs.getString("font_style_key", "Georgia.ttf"));
                } else {
                    typeface = Typeface.createFromFile(SettingsStore.getInstance(ReadingPlanActivity.this).prefs.getString("font_style_key", "Georgia.ttf"));
                }
                verseViewHolder.verseText.setTypeface(typeface);
            }

            // تطبيق لون الخط
            if (!fontColor.equalsIgnoreCase("")) { // إذا لم يكن لون الخط فارغًا
                // Color steps run in order and later ones win: the stored font color first, then
                // black text when a background color is set but no font color, and a white
                // background with black text when neither is set; the highlight check at the end
                // overrides the text color again.
                verseViewHolder.verseText.setTextColor(Color.parseColor(fontColor));
            }
            // تطبيق لون خلفية الآية
            if (!fontBackgroundColor.equalsIgnoreCase("")) { // إذا لم يكن لون الخلفية فارغًا
                // إذا كان لون الخط فارغًا، اضبط لون النص إلى الأسود
                if (fontColor.equalsIgnoreCase("")) {
                    verseViewHolder.verseText.setTextColor(Color.BLACK); // أسود
                }
                verseViewHolder.verseContainer.setBackgroundColor(Color.parseColor(fontBackgroundColor));
            } else { // إذا لم يكن هناك لون خلفية مخصص
                verseViewHolder.verseContainer.setBackgroundColor(Color.WHITE); // أبيض
                if (fontColor.equalsIgnoreCase("")) {
                    verseViewHolder.verseText.setTextColor(Color.BLACK); // أسود
                }
                verseViewHolder.bookmarkImage.setColorFilter(Color.parseColor("#4283FC")); // لون أزرق للإشارة المرجعية
            }

            // التحقق مما إذا كانت الآية مظللة وتطبيق ذلك
            String highlightColor = this.bibleDb.getHighlightColor(this.verses.get(position), Integer.parseInt(SettingsStore.getInstance(ReadingPlanActivity.this).prefs.getString("bible_db_path", "")));
            // The bible_db_path preference is parsed as an integer in the line above and must hold
            // a numeric string, or parseInt throws while binding. A non-empty highlight color
            // replaces the text color; otherwise the stored font color is applied again.
            if (!highlightColor.isEmpty()) {
                verseViewHolder.verseText.setTextColor(Color.parseColor(highlightColor));
            } else if (!fontColor.isEmpty()) {
                verseViewHolder.verseText.setTextColor(Color.parseColor(fontColor));
            }
        }

        // حامل عرض لآية واحدة
        public class VerseViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout verseContainer;
            public ImageView bookmarkImage;
            public TextView verseText;

            public VerseViewHolder(View itemView) {
                super(itemView);
                // Looks up the text, bookmark icon and container views in the row layout; the
                // medium text appearance is applied once per holder here, and onBindViewHolder
                // then overrides size, typeface and color on every bind.
                this.verseText = (TextView) itemView.findViewById(R.id.sliderText);
                this.bookmarkImage = (ImageView) itemView.findViewById(R.id.bookmarkImg);
                this.verseContainer = (LinearLayout) itemView.findViewById(R.id.linearVerseParent);
                this.verseText.setTextAppearance(ReadingPlanActivity.this, android.R.style.TextAppearance_DeviceDefault_Medium);
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // The three plan buttons differ only in the TESTAMENT extra. Each one finishes this
        // activity after starting ReadingPlanSelectBookActivity, so it leaves the back stack, and
        // the slide animation is set right after startActivity so it applies to that transition.
        switch (v.getId()) {
            case R.id.imgBack: onBackPressed(); break; // عند النقر على زر الرجوع
            case R.id.linearFullTestament: // خطة العهد الكامل
                intent = new Intent(this, ReadingPlanSelectBookActivity.class);
                intent.putExtra("TESTAMENT", 0); // 0 للعهد الكامل
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                finish();
                break;
            case R.id.linearNewTestament: // خطة العهد الجديد
                intent = new Intent(this, ReadingPlanSelectBookActivity.class);
                intent.putExtra("TESTAMENT", 1); // 1 للعهد الجديد
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                finish();
                break;
            case R.id.linearOldTestament: // خطة العهد القديم
                intent = new Intent(this, ReadingPlanSelectBookActivity.class);
                intent.putExtra("TESTAMENT", 2); // 2 للعهد القديم
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                finish();
                break;
            case R.id.txtClear: // زر مسح الخطط
                AlertDialog.Builder deleteDialogBuilder = new AlertDialog.Builder(this, 5); // 5 تعني THEME_DEVICE_DEFAULT_LIGHT
                deleteDialogBuilder.setTitle("Reading Plan");
                deleteDialogBuilder.setMessage("Do you want to delete?");
                // Plans are deleted only after confirmation; refreshPlanLists must follow
                // clearReadingPlans because the on-screen lists are built only by that method and
                // would otherwise keep showing the deleted plans.
                deleteDialogBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        planManager.clearReadingPlans(); // مسح جميع خطط القراءة
                        refreshPlanLists(); // تحديث القوائم بعد المسح
                    }
                });
                deleteDialogBuilder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                deleteDialogBuilder.show();
                break;
        }
    }
}
