/*
 * Tests VerseImageFragment, shown as a dialog over a MainActivity that is started through
 * SplashScreen. openEditor passes the same arguments the share pager passes. It then waits until
 * the editor's frame has a width and a background picture is set, so each test starts from an
 * editor that is laid out and painted. tab selects a tab and waits until that tab's ViewPager page
 * is laid out, after which the test clicks inside the page and reads the result on verseNameText
 * or the background views. done fills in text and taps Done to get the preview dialog; its Share
 * and Download buttons lead to the share sheet and to the Download folder that downloads() lists.
 */
package app.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galvitro.swahilibible.bibliatakatifu.MainActivity;
import com.galvitro.swahilibible.bibliatakatifu.R;
import com.galvitro.swahilibible.bibliatakatifu.SplashScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import app.analytics.events.SettingsStore;
import app.testing.TestDevice;
import server.BibleServer;

/** The verse image editor, opened from the share pager's edit icon: its tabs, Done, Share, Download and leaving. */
@RunWith(RobolectricTestRunner.class)
public class VerseImageFragmentTest {
    private BibleServer server;
    private MainActivity main;
    /**
     * Set by openEditor, which every test calls before it touches the editor.
     */
    private VerseImageFragment editor;

    @Before
    public void startApp() throws Exception {
        TestDevice.reset();
        server = TestDevice.startServer();
        final SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        TestDevice.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** As the share pager's edit icon opens it. */
    private void openEditor(String imagePath) throws Exception {
        editor = new VerseImageFragment();
        Bundle arguments = new Bundle();
        arguments.putString("content", "In the beginning");
        arguments.putInt("fromScreen", 3);
        // An empty path makes the editor show its default picture, the first background stored at
        // start-up. A server URL loads that image instead.
        arguments.putString("imagePath", imagePath);
        editor.setArguments(arguments);
        editor.show(main.getSupportFragmentManager(), "");
        // The frame, its layout and the background drawable all arrive after show() returns, and
        // the picture may load in the background, so all three are polled rather than idled once.
        TestDevice.idleUntil(() -> editor.verseImageFrame != null && editor.verseImageFrame.getWidth() > 0
                && editor.verseBackgroundView.getDrawable() != null);
    }

    private View tab(final int position) throws Exception {
        editor.tabLayout.getTabAt(position).select();
        // ViewPager creates pages only when they are needed, so page() is looked up again on every
        // poll until the page exists and has been measured.
        TestDevice.idleUntil(() -> page(position) != null && page(position).getView().getWidth() > 0);
        return page(position).getView();
    }

    private Fragment page(int position) {
        // This is the tag that FragmentPagerAdapter gives each page it adds: the pager's view id
        // and the position, joined with colons.
        return editor.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + position);
    }

    @Test
    public void textTabsChangeStyleSizeFontColourAlignmentAndSpacing() throws Exception {
        openEditor("");
        assertEquals("In the beginning", editor.verseNameText.getText().toString());

        View style = tab(0);
        // The first two toggles combine into a single typeface style, BOLD_ITALIC. Underline is a
        // paint flag rather than a typeface style, so it is checked separately.
        style.findViewById(R.id.imgTxtBold).performClick();
        style.findViewById(R.id.imgTxtItalic).performClick();
        style.findViewById(R.id.imgTxtUnderline).performClick();
        assertEquals(Typeface.BOLD_ITALIC, editor.verseNameText.getTypeface().getStyle());
        assertTrue((editor.verseNameText.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);

        ((SeekBar) tab(1).findViewById(R.id.seekBar)).setProgress(20);
        // getTextSize returns pixels, so the expected 30sp for a progress of 20 is converted
        // through the display metrics before it is compared.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 30, main.getResources().getDisplayMetrics()),
                editor.verseNameText.getTextSize(), 0.01);

        Typeface before = editor.verseNameText.getTypeface();
        ((ViewGroup) tab(2).findViewById(R.id.linearFontStyle)).getChildAt(1).performClick();
        // Only checks that a different Typeface object is set after picking the second font, not
        // which font it is.
        assertNotSame(before, editor.verseNameText.getTypeface());

        ((ViewGroup) tab(3).findViewById(R.id.color_grid)).getChildAt(1).performClick();
        assertEquals(Color.RED, editor.verseNameText.getCurrentTextColor());

        tab(4).findViewById(R.id.imgTxtLeftAlign).performClick();
        // The mask drops the vertical gravity bits, so only the horizontal alignment is compared.
        assertEquals(Gravity.LEFT, editor.verseNameText.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);

        ((SeekBar) tab(5).findViewById(R.id.seekBar)).setProgress(10);
        // A progress of 10 gives a spacing multiplier of 2.0; the German test's progress of 4
        // gives 1.4.
        assertEquals(2.0f, editor.verseNameText.getLineSpacingMultiplier(), 0.001);
        // Any of the changes above should set this flag, which is what makes closing the editor
        // ask first.
        assertTrue(editor.hasEdits);
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "de-rDE")
    public void lineSpacingTakesOnAGermanDevice() throws Exception {
        // Runs with de-DE resource qualifiers; the spacing seek bar must still reach 1.4 from a
        // progress of 4.
        openEditor("");
        ((SeekBar) tab(5).findViewById(R.id.seekBar)).setProgress(4);
        assertEquals(1.4f, editor.verseNameText.getLineSpacingMultiplier(), 0.001);
    }

    @Test
    public void backgroundTabsChangeTheShadeAndThePicture() throws Exception {
        openEditor("");
        // The default picture is the first background the start-up load stored.
        TestDevice.idleUntil(() -> background() == 0xFF5980A6);
        assertEquals(0xFF5980A6, background());

        ((SeekBar) tab(7).findViewById(R.id.seekBar)).setProgress(90);
        // A progress of 90 gives a black overlay with alpha 0xE6: 90% of 255 is 229.5, which
        // rounds to 230.
        assertEquals(0xE6000000, ((ColorDrawable) editor.backgroundView.getBackground()).getColor());

        final RecyclerView backgrounds = tab(6).findViewById(R.id.recyclerView);
        // The gallery tile, then the three backgrounds from the server.
        assertEquals(4, backgrounds.getAdapter().getItemCount());
        // Tile 2 is the second server background, because tile 0 is the gallery tile.
        tile(backgrounds, 2).performClick();
        TestDevice.idleUntil(() -> background() == 0xFF509567);
        assertEquals(0xFF509567, background());
        assertNotEquals(Color.WHITE, editor.verseNameText.getCurrentTextColor());

        Uri picked = Uri.parse("content://media/external/images/media/1");
        // Registers a stream from a test image file for the content URI, so the editor can decode
        // what the simulated gallery returns.
        shadowOf(main.getContentResolver()).registerInputStream(picked, new FileInputStream("stubs/server/data/images/geometricBGs43.jpg"));
        tile(backgrounds, 0).performClick();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Kept so the wait below ends only when a new bitmap has replaced the picture shown before
        // the pick.
        final android.graphics.drawable.Drawable wallpaperShown = editor.verseBackgroundView.getDrawable();
        // Delivers RESULT_OK with the picked URI, as a gallery app would.
        shadowOf(main).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(picked));
        TestDevice.idleUntil(() -> editor.verseBackgroundView.getDrawable() != wallpaperShown && editor.verseBackgroundView.getDrawable() instanceof BitmapDrawable);
        assertNotEquals(0xFF509567, ((BitmapDrawable) editor.verseBackgroundView.getDrawable()).getBitmap().getPixel(0, 0));
    }

    /** A background tile's picture, where a finger taps it: a 72dp square, four tiles side by side. */
    private View tile(RecyclerView list, int position) {
        View tile = list.findViewHolderForAdapterPosition(position).itemView;
        View picture = tile.findViewById(R.id.imgBG);
        float dp = main.getResources().getDisplayMetrics().density;
        // Each tile is 80dp wide with a 72dp square picture, and the fourth tile must end inside
        // the list. At density 1.0 that is four 80px tiles, 320px in all.
        assertEquals(Math.round(72 * dp), picture.getWidth());
        assertEquals(Math.round(72 * dp), picture.getHeight());
        assertEquals(Math.round(80 * dp), tile.getWidth());
        assertTrue(list.findViewHolderForAdapterPosition(3).itemView.getRight() <= list.getWidth());
        return picture;
    }

    /** The top left pixel of the picture shown, 0 while none is. */
    private int background() {
        // The test polls this, and it must return 0 while any drawable other than a bitmap is
        // shown.
        return editor.verseBackgroundView.getDrawable() instanceof BitmapDrawable
                ? ((BitmapDrawable) editor.verseBackgroundView.getDrawable()).getBitmap().getPixel(0, 0) : 0;
    }

    private Dialog done() throws Exception {
        // The text is set before Done so that the preview, and the share arguments later, carry
        // it.
        editor.verseNameText.setText("For God so loved the world");
        editor.getView().findViewById(R.id.txtDone).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview.isShowing());
        assertNotNull(((BitmapDrawable) ((ImageView) preview.findViewById(R.id.imgVerse)).getDrawable()).getBitmap());
        return preview;
    }

    private static boolean isJpeg(File file) throws Exception {
        try (InputStream in = new FileInputStream(file)) {
            // A JPEG file starts with the bytes 0xFF 0xD8. The second byte is read only when the
            // first one matches.
            return in.read() == 0xFF && in.read() == 0xD8;
        }
    }

    @Test
    public void doneShowsTheImageAndShareHandsAJpegToTheShareSheet() throws Exception {
        // Here the image path is a server URL, unlike the empty path the other tests pass.
        openEditor(server.base + "/images/wallpaper1.png");
        done().findViewById(R.id.txtShare).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ShareDialogFragment sheet = (ShareDialogFragment) main.getSupportFragmentManager().findFragmentByTag("share");
        // The preview's Share passes share type 1, the edited text and the JPEG file to the share
        // sheet.
        assertEquals(1, sheet.getArguments().getInt("shareType"));
        assertEquals("For God so loved the world", sheet.getArguments().getString("content"));
        assertTrue(isJpeg((File) sheet.getArguments().getSerializable("file")));

        sheet.getDialog().findViewById(R.id.linearMore).performClick();
        Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpg", send.getType());
        assertEquals("com.example.reader.provider", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
    }

    private File[] downloads() {
        File[] files = new File(Environment.getExternalStorageDirectory() + "//Images/Download").listFiles();
        // listFiles returns null while the folder does not exist, and that is counted here as no
        // downloads.
        return files == null ? new File[0] : files;
    }

    @Test
    public void downloadSavesTheImageAsAJpeg() throws Exception {
        openEditor("");
        done().findViewById(R.id.txtDownload).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, downloads().length);
        assertTrue(isJpeg(downloads()[0]));
    }

    @Test
    public void leavingWithChangesAsksToSaveCancelOrExit() throws Exception {
        openEditor("");
        // Right alignment is written straight to the stored settings as 3.
        tab(4).findViewById(R.id.imgTxtRightAlign).performClick();
        assertEquals(3, SettingsStore.getInstance(main).prefs.getInt("textAlignment", 0));

        editor.getView().findViewById(R.id.imgVerseClose).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        // Cancel closes only the question; the editor dialog must stay open.
        ask.findViewById(R.id.btnCancel).performClick();
        assertFalse(ask.isShowing());
        assertTrue(editor.getDialog().isShowing());

        editor.getView().findViewById(R.id.imgVerseClose).performClick();
        // Save writes one image to the Download folder.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSave).performClick();
        assertEquals(1, downloads().length);

        editor.getView().findViewById(R.id.imgVerseClose).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnExit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(editor.isAdded());
        // A default of -1 would show if the key were missing, so reading 0 means Exit wrote the
        // alignment back to 0 after the dialog closed.
        assertEquals(0, SettingsStore.getInstance(main).prefs.getInt("textAlignment", -1));
    }
}
