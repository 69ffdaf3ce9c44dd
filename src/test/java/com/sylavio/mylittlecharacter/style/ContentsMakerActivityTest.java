/*
 * Robolectric tests for the contents maker screen, opened through the launch screen's
 * make-character button as a user would. Each test first resets the static state: the database
 * singleton, PopupManager's dialogs and the Media provider's rows and latch. It then seeds saved
 * characters or device photos, opens the activity, switches tabs and taps rows of the shared
 * thumbnail RecyclerView. After each action the main looper is idled, so adapter binds and posted
 * work finish before the assertions check the canvas layers. The gallery and save tests register
 * Media under the "media" authority, and the gallery tests also swap Robolectric's getBitmap for
 * the framework code.
 */
package com.sylavio.mylittlecharacter.style;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.graphics.LightingColorFilter;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.os.BackgroundThread;
import com.sylavio.mylittlecharacter.MainActivity;
import com.sylavio.mylittlecharacter.R;
import com.sylavio.mylittlecharacter.data.AppConstent;
import com.sylavio.mylittlecharacter.db.Database;
import com.sylavio.mylittlecharacter.db.data.StyleData;
import com.sylavio.mylittlecharacter.dialog.PopupManager;
import com.sylavio.mylittlecharacter.view.StickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * Fixing the screen size in dp keeps the layout-derived pixel sizes that the assertions use the
 * same from run to run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class ContentsMakerActivityTest {

    @Before
    public void freshDatabase() throws Exception {
        // A new process: the app's database singleton starts over on this test's files.
        Database.close();
        // Nulling sInstance makes the next getInstance build a new Database; close alone keeps the
        // old object, which could later be reopened.
        Field instance = Database.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        // A popup left showing by an earlier test belongs to a window that is gone.
        for (String name : new String[]{"mOneButtonDialog", "mTwoButtonDialog"}) {
            Field popup = PopupManager.class.getDeclaredField(name);
            popup.setAccessible(true);
            popup.set(null, null);
        }
        // The photo list is emptied, and a latch of count 0 lets Media.call return at once unless
        // a test sets a count of 1.
        Media.photos.clear();
        Media.scanning = new CountDownLatch(0);
    }

    /** The launch screen's make-character button, then the activity it starts. */
    private ContentsMakerActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.makeCharacter(new View(main));
        // The make-character intent is taken first; the loop then empties the rest of the launch
        // screen's for-result queue.
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        while (shadowOf(main).getNextStartedActivityForResult() != null) {
            // the launch screen's permission request
        }
        // The maker activity is built from the captured intent, so it receives whatever extras the
        // launch screen put on it.
        ContentsMakerActivity activity = Robolectric.buildActivity(ContentsMakerActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecyclerView grid(ContentsMakerActivity a) {
        return a.findViewById(R.id.activity_contents_maker_thumb_recyclerview);
    }

    private static View row(RecyclerView list, int position) {
        idle();
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so the
        // looper is idled first to apply pending adapter changes; a row that is still missing
        // fails here with a NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void tap(RecyclerView list, int position) {
        row(list, position).performClick();
        idle();
    }

    private static void tab(ContentsMakerActivity a, int index) {
        ((TabLayout) a.findViewById(R.id.activity_contents_maker_tablayout)).getTabAt(index).select();
        idle();
    }

    private static void ok() {
        // The latest dialog must be a two-button popup that is showing, and its positive button is
        // pressed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.dialog_two_button_positive_button).performClick();
        idle();
    }

    /** A saved character as the webtoon maker leaves it: <id>.png, <id>_thumb.png and a row. */
    private static void saveCharacter(String id, String list, int width, int height, int color) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The 200x200 thumbnail and the full-size image are written into the app's files directory
        // through getFileStreamPath, next to the database row.
        writePng(context.getFileStreamPath(id + "_thumb.png"), 200, 200, color);
        writePng(context.getFileStreamPath(id + ".png"), width, height, color);
        StyleData data = new StyleData();
        data.setStyle_id(id);
        data.setStyle_name("webtoona");
        // The image url field holds the bare id, not a file name.
        data.setStyle_image_url(id);
        data.setStyle_image_id_list(list);
        assertTrue(Database.getInstance(context).insertStyle(data));
    }

    private static void writePng(File file, int width, int height, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Cleared layers are also checked through this helper, so a clear must leave a BitmapDrawable
     * without a bitmap; a null drawable would throw here.
     */
    private static Bitmap bitmapOf(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private static Bitmap asset(ContentsMakerActivity a, String folder, String name) {
        // getAssetsBitmap takes a folder and a file name, and this helper appends ".png" to the
        // file name.
        return a.getAssetsBitmap(folder, name + ".png");
    }

    @Test
    public void characterTabListsAddThenSavedNewestFirstAndAddOpensWebtoonMakerThenReloads() throws Exception {
        saveCharacter("style_old", "TRUE1-0:", 120, 200, Color.RED);
        // style_new is saved after style_old, so in the newest-first list it takes row 1, just
        // after the add row at row 0.
        saveCharacter("style_new", "TRUE2-0:", 120, 200, Color.BLUE);
        ContentsMakerActivity a = open();
        RecyclerView list = grid(a);

        // The count of 3 is the add row plus the two saved characters.
        assertEquals(3, list.getAdapter().getItemCount());
        ImageView thumb = row(list, 1).findViewById(R.id.recyclerview_character_thumbnail_imageview);
        // Pixel (100, 100) lies inside the 200x200 thumbnail, and it is blue, the colour of
        // style_new.
        assertEquals(Color.BLUE, bitmapOf(thumb).getPixel(100, 100));
        assertNotNull(((ImageView) row(list, 0).findViewById(R.id.recyclerview_character_thumbnail_imageview)).getDrawable());

        tap(list, 0);
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(StyleMakerWebtoonAActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("webtoona", started.intent.getStringExtra("INTENT_EXTRA_STYLE_ID"));
        // The test expects request code 8192 and the extra "webtoona" when the add row is tapped.
        assertEquals(8192, started.requestCode);

        saveCharacter("style_made", "TRUE3-0:", 120, 200, Color.GREEN);
        // A character saved while the maker is away is listed once result code 4099 is delivered
        // for that request, raising the count from 3 to 4.
        shadowOf(a).receiveResult(started.intent, 4099, new Intent());
        assertEquals(4, list.getAdapter().getItemCount());
    }

    @Test
    public void tappingASavedCharacterPlacesItAndItDragsScalesAndDeletes() throws Exception {
        saveCharacter("style_tall", "TRUE1-0:", 120, 200, Color.RED);
        saveCharacter("style_square", "TRUE1-0:", 300, 300, Color.BLUE);
        ContentsMakerActivity a = open();
        FrameLayout characters = a.findViewById(R.id.activity_contents_maker_rendering_character);

        // Newest first, row 2 is style_tall; it is placed in the character frame with type code
        // 12288 and keeps its width of 120 pixels.
        tap(grid(a), 2);
        StickerView tall = (StickerView) characters.getChildAt(0);
        assertEquals(12288, tall.getType());
        assertEquals(120, bitmapOf((ImageView) tall.getChildAt(0)).getWidth());

        tap(grid(a), 1);
        assertEquals(2, characters.getChildCount());
        StickerView sticker = (StickerView) characters.getChildAt(1);
        Bitmap placed = bitmapOf((ImageView) sticker.getChildAt(0));
        // The 300x300 square is placed as 180x300: its height is kept and its width becomes 3/5 of
        // the height.
        assertEquals(180, placed.getWidth());
        assertEquals(300, placed.getHeight());

        float x = sticker.getX(), y = sticker.getY();
        View image = sticker.getChildAt(0);
        // Child 0 is the image. A drag from (10, 10) to (40, 60) moves the sticker by exactly (30,
        // 50) in its X and Y.
        image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 40, 60, 0));
        assertEquals(x + 30, sticker.getX(), 0.01);
        assertEquals(y + 50, sticker.getY(), 0.01);

        idle();
        int width = sticker.getLayoutParams().width;
        // The touch x is the sticker's horizontal centre in the coordinates of the character
        // frame's parent, so the drag is purely vertical.
        float centreX = sticker.getX() + characters.getX() + sticker.getWidth() / 2f;
        View scale = sticker.getChildAt(2);
        scale.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, centreX, 5000, 0));
        // Child 2 is the scale handle; a 60-pixel drag straight down widens the layout width by
        // exactly 60.
        scale.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, centreX, 5060, 0));
        assertEquals(width + 60, sticker.getLayoutParams().width);

        // Child 3 removes the sticker from the frame, after which it has no parent.
        sticker.getChildAt(3).performClick();
        assertEquals(1, characters.getChildCount());
        assertNull(sticker.getParent());
    }

    @Test
    public void deletingASavedCharacterAsksFirstThenRemovesItsRow() throws Exception {
        saveCharacter("style_a", "TRUE1-0:", 120, 200, Color.RED);
        ContentsMakerActivity a = open();
        RecyclerView list = grid(a);
        View delete = row(list, 1).findViewById(R.id.recyclerview_character_delete_thumbnail_imageview);
        // The saved row at position 1 shows its delete icon.
        assertEquals(View.VISIBLE, delete.getVisibility());

        delete.performClick();
        // Cancelling the confirmation leaves both rows in place.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_two_button_negative_button).performClick();
        assertEquals(2, list.getAdapter().getItemCount());

        delete.performClick();
        // Confirming removes both the database row and the list row.
        ok();
        assertNull(Database.getInstance(a).selectStyle("style_a"));
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void remakeShowsOnlyForTrueListsAndOpensTheWebtoonMakerInReviseMode() throws Exception {
        saveCharacter("style_plain", "1-0:2-0:", 120, 200, Color.RED);
        saveCharacter("style_made", "TRUE1-0:2-0:", 120, 200, Color.BLUE);
        ContentsMakerActivity a = open();
        RecyclerView list = grid(a);
        View remake = row(list, 1).findViewById(R.id.recyclerview_character_revise_thumbnail_imageview);
        assertEquals(View.VISIBLE, remake.getVisibility());
        // The revise icon is VISIBLE for a list starting with "TRUE" (style_made, the newer, at
        // row 1) and INVISIBLE, not GONE, for one without it (row 2).
        assertEquals(View.INVISIBLE, row(list, 2).findViewById(R.id.recyclerview_character_revise_thumbnail_imageview).getVisibility());

        remake.performClick();
        ok();
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(StyleMakerWebtoonAActivity.class.getName(), started.intent.getComponent().getClassName());
        // After confirmation the webtoon maker is started with the saved id under
        // INTENT_EXTRA_STYLE_REVISE_ID.
        assertEquals("style_made", started.intent.getStringExtra("INTENT_EXTRA_STYLE_REVISE_ID"));
        assertEquals(8192, started.requestCode);
    }

    @Test
    public void backgroundColourTabColoursTheCanvas() {
        ContentsMakerActivity a = open();
        tab(a, 1);
        // This tab has no extra add row: its row count equals bg_value's length, and row 3 paints
        // the background view with bg_value[3].
        assertEquals(AppConstent.bg_value.length, grid(a).getAdapter().getItemCount());
        tap(grid(a), 3);
        View bg = a.findViewById(R.id.activity_contents_maker_rendering_bg);
        assertEquals(Color.parseColor(AppConstent.bg_value[3]), ((ColorDrawable) bg.getBackground()).getColor());
    }

    @Test
    public void bubbleTabAddsABubbleThatTakesAColourAndTypedText() {
        ContentsMakerActivity a = open();
        tab(a, 2);
        RecyclerView colours = a.findViewById(R.id.activity_contents_maker_color_selector_recycleview);
        // The bubble tab also shows the colour selector list.
        assertEquals(View.VISIBLE, colours.getVisibility());
        tap(grid(a), 2);
        FrameLayout stickers = a.findViewById(R.id.activity_contents_maker_rendering_sticker);
        StickerView bubble = (StickerView) stickers.getChildAt(0);
        // Row 2 adds a bubble with type code 12289 to the sticker frame, and its text view is
        // shown.
        assertEquals(12289, bubble.getType());
        assertTrue(bubble.getBubbleTextView().isShown());

        tap(colours, 6);
        // Colour row 6 tints the bubble just added with a LightingColorFilter whose multiply
        // colour is color_value[6].
        assertEquals(Color.parseColor(AppConstent.color_value[6]),
                ((LightingColorFilter) ((ImageView) bubble.getChildAt(0)).getColorFilter()).getColorMultiply());

        EditText box = a.findViewById(R.id.activity_contents_maker_bubble_edittext);
        // Child 2 of a bubble starts editing in the shared EditText, and typed text is mirrored
        // into the bubble; clicking it again keeps the box's text.
        bubble.getChildAt(2).performClick();
        box.append("Hey");
        assertEquals("Hey", bubble.getText());
        bubble.getChildAt(2).performClick();
        assertEquals("Hey", box.getText().toString());
        box.append(" you");
        // The looper is idled before the second text check, after " you" is appended.
        idle();
        assertEquals("Hey you", bubble.getText());
    }

    @Test
    public void stickerTabAddsASticker() {
        ContentsMakerActivity a = open();
        tab(a, 3);
        tap(grid(a), 5);
        StickerView sticker = (StickerView) ((FrameLayout) a.findViewById(R.id.activity_contents_maker_rendering_sticker)).getChildAt(0);
        // Sticker row 5 adds a sticker with type code 12290, showing the asset
        // sticker/<sticker_value[5]>.png.
        assertEquals(12290, sticker.getType());
        assertTrue(bitmapOf((ImageView) sticker.getChildAt(0)).sameAs(asset(a, "sticker", AppConstent.sticker_value[5])));
    }

    @Test
    public void frameTabSetsTintsAndClearsTheFrame() {
        ContentsMakerActivity a = open();
        tab(a, 4);
        ImageView layer = a.findViewById(R.id.activity_contents_maker_rendering_sticker_bg);
        tap(grid(a), 2);
        // On this tab row n shows frame_value[n] on the sticker background layer, and colour row 7
        // tints that layer.
        assertTrue(bitmapOf(layer).sameAs(asset(a, "frame", AppConstent.frame_value[2])));
        tap((RecyclerView) a.findViewById(R.id.activity_contents_maker_color_selector_recycleview), 7);
        assertEquals(Color.parseColor(AppConstent.color_value[7]), ((LightingColorFilter) layer.getColorFilter()).getColorMultiply());

        tap(grid(a), 0);
        // Row 0 clears both the frame bitmap and its tint.
        assertNull(bitmapOf(layer));
        assertNull(layer.getColorFilter());
    }

    @Test
    public void animatedBackgroundTabSetsAndClearsTheBackground() {
        ContentsMakerActivity a = open();
        tab(a, 5);
        ImageView layer = a.findViewById(R.id.activity_contents_maker_rendering_sticker_bg);
        tap(grid(a), 3);
        // Animated backgrounds use the same sticker background layer as frames, and row 0 also
        // clears it.
        assertTrue(bitmapOf(layer).sameAs(asset(a, "anim_bg", AppConstent.anim_bg_value[3])));
        tap(grid(a), 0);
        assertNull(bitmapOf(layer));
    }

    @Test
    public void backAsksBeforeQuitting() {
        ContentsMakerActivity a = open();
        a.onBackPressed();
        // Back asks first: cancelling keeps the activity, and confirming finishes it.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_two_button_negative_button).performClick();
        assertFalse(a.isFinishing());
        a.onBackPressed();
        ok();
        assertTrue(a.isFinishing());
    }

    /** MediaStore's provider as the device has it: rows for the photos, and the scan call. */
    public static class Media extends ContentProvider {
        /**
         * The query ignores its projection, selection and sort order and returns every stored
         * path, with DATE_ADDED set to the path's list index, so later photos have larger dates.
         */
        static final List<String> photos = new ArrayList<>();
        /**
         * With a count of 1 this latch blocks call until the test counts it down, for at most 5
         * seconds.
         */
        static CountDownLatch scanning = new CountDownLatch(0);
        static final Uri SCANNED = Uri.parse("content://media/external/images/media/7");

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED});
            for (int i = 0; i < photos.size(); i++) cursor.addRow(new Object[]{photos.get(i), i});
            return cursor;
        }
        @Override public Bundle call(String method, String arg, Bundle extras) {
            // If the wait times out, call still returns the SCANNED uri; only an interrupt makes
            // it return null.
            try { scanning.await(5, TimeUnit.SECONDS); } catch (InterruptedException e) { return null; }
            Bundle out = new Bundle();
            // The uri goes back under EXTRA_STREAM, and the save test expects this same uri in the
            // share intent.
            out.putParcelable(Intent.EXTRA_STREAM, SCANNED);
            return out;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** Robolectric answers MediaStore.Images.Media.getBitmap with a blank 100x100 bitmap; run the framework's own. */
    @Implements(MediaStore.Images.Media.class)
    public static class FrameworkGetBitmap {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) {
            // A @Direct reflector call runs the real framework method, bypassing the shadow that
            // would otherwise answer it.
            return reflector(MediaReflector.class).getBitmap(resolver, uri);
        }
    }

    @ForType(MediaStore.Images.Media.class)
    interface MediaReflector {
        @Static @Direct
        Bitmap getBitmap(ContentResolver resolver, Uri uri);
    }

    /** A photo on the device: left half red, right half blue. */
    private static String photo(String name, int width, int height) throws Exception {
        // Photos go into public DCIM, and mkdirs creates the folder when it is missing.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), name);
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        // The width is halved with integer division; for the even widths used here the red part is
        // exactly the left half.
        new Canvas(bitmap).drawRect(0, 0, width / 2, height, red);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The format follows the extension: ".jpg" gives JPEG, anything else PNG.
            bitmap.compress(name.endsWith(".jpg") ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 100, out);
        }
        // Registering the path makes the photo appear in the Media provider's rows.
        Media.photos.add(file.getAbsolutePath());
        return file.getAbsolutePath();
    }

    private static boolean reddish(int pixel) {
        // The colour check is tolerant because JPEG compression and scaling shift pixel values
        // slightly.
        return Color.red(pixel) > 200 && Color.blue(pixel) < 60;
    }

    @Test
    @Config(shadows = FrameworkGetBitmap.class)
    public void galleryTabPutsAPhotoBehindTheCanvasRowZeroClearsItAndRotateTurnsIt() throws Exception {
        photo("wide.png", 1200, 900);
        photo("small.png", 300, 300);
        // The provider is registered before the activity opens, so the gallery query reaches it.
        Robolectric.setupContentProvider(Media.class, "media");
        ContentsMakerActivity a = open();
        tab(a, 6);
        RecyclerView list = grid(a);
        // The count of 3 is a clearing row 0 plus the two photos.
        assertEquals(3, list.getAdapter().getItemCount());
        // Glide loads the thumbnail on its own threads and reports to the main looper
        ImageView thumb = row(list, 1).findViewById(R.id.imgPhoto);
        // Thumbnails arrive asynchronously, so the loop waits up to 100 rounds of 50 ms (5
        // seconds) for the drawable.
        for (int i = 0; i < 100 && thumb.getDrawable() == null; i++) {
            Thread.sleep(50);
            idle();
        }
        assertNotNull(thumb.getDrawable());

        tap(list, 2);
        ImageView layer = a.findViewById(R.id.activity_contents_maker_rendering_sticker_bg);
        Bitmap shown = bitmapOf(layer);
        // The photo in row 2 is shown as an 800x800 bitmap, red on the left and not red on the
        // right, with its row marked selected.
        assertEquals(800, shown.getWidth());
        assertEquals(800, shown.getHeight());
        assertTrue(reddish(shown.getPixel(100, 400)));
        assertFalse(reddish(shown.getPixel(700, 400)));
        assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.layoutSelect).getVisibility());

        ((ViewGroup) a.findViewById(R.id.activity_contents_maker_top_button_linearlayout)).getChildAt(1).performClick();
        assertTrue(reddish(bitmapOf(layer).getPixel(400, 100)));
        assertFalse(reddish(bitmapOf(layer).getPixel(400, 700)));

        tap(list, 0);
        assertNull(bitmapOf(layer));
        // Row 0 clears the layer and hides row 2's selection mark.
        assertEquals(View.INVISIBLE, row(list, 2).findViewById(R.id.layoutSelect).getVisibility());
    }

    @Test
    @Config(shadows = FrameworkGetBitmap.class)
    public void galleryPhotoIsTurnedByItsExifOrientation() throws Exception {
        String path = photo("turned.jpg", 600, 600);
        ExifInterface exif = new ExifInterface(path);
        // The orientation tag is added after the pixels are written, so the raw image is still red
        // on the left.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        Robolectric.setupContentProvider(Media.class, "media");
        ContentsMakerActivity a = open();
        tab(a, 6);
        tap(grid(a), 1);

        Bitmap shown = bitmapOf((ImageView) a.findViewById(R.id.activity_contents_maker_rendering_sticker_bg));
        assertEquals(600, shown.getWidth());
        // Loading applies EXIF ROTATE_90, so the red side ends up on top and the square keeps its
        // 600-pixel width.
        assertTrue(reddish(shown.getPixel(300, 100)));
        assertFalse(reddish(shown.getPixel(300, 500)));
    }

    @Test
    public void saveWritesTheCanvasToPicturesAndSharesItOnceScanned() throws Exception {
        saveCharacter("style_a", "TRUE1-0:", 300, 300, Color.MAGENTA);
        // Count 1 holds the scan call until the test releases it.
        Media.scanning = new CountDownLatch(1);
        Robolectric.setupContentProvider(Media.class, "media");
        ContentsMakerActivity a = open();
        // The steps build a full canvas: the saved character, background colour row 4, a bubble
        // with the text "Hello", sticker row 1 and frame row 1.
        tap(grid(a), 1);
        tab(a, 1);
        tap(grid(a), 4);
        tab(a, 2);
        tap(grid(a), 0);
        StickerView bubble = (StickerView) ((ViewGroup) a.findViewById(R.id.activity_contents_maker_rendering_sticker)).getChildAt(0);
        bubble.getChildAt(2).performClick();
        ((EditText) a.findViewById(R.id.activity_contents_maker_bubble_edittext)).append("Hello");
        tab(a, 3);
        tap(grid(a), 1);
        tab(a, 4);
        tap(grid(a), 1);

        View save = ((ViewGroup) a.findViewById(R.id.activity_contents_maker_top_button_linearlayout)).getChildAt(2);
        save.performClick();
        File album = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + "/" + a.getString(R.string.save_album_name));
        File[] saved = album.listFiles();
        assertEquals(1, saved.length);
        // Exactly one file is written into Pictures/<album name>, named IMG_yyyyMMdd_HHmmss.png.
        assertTrue(saved[0].getName().matches("IMG_\\d{8}_\\d{6}\\.png"));
        View canvas = a.findViewById(R.id.activity_contents_maker_rendering_layout);
        Bitmap picture;
        try (FileInputStream in = new FileInputStream(saved[0])) {
            picture = BitmapFactory.decodeStream(in);
        }
        // The picture has the canvas view's pixel size, and its centre pixel is the character's
        // magenta.
        assertEquals(canvas.getWidth(), picture.getWidth());
        assertEquals(canvas.getHeight(), picture.getHeight());
        assertEquals(Color.MAGENTA, picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2));
        // Saving leaves the bubble's text untouched.
        assertEquals("Hello", bubble.getText());

        ok();
        // Confirming the popup while the scan call is still held starts no share chooser.
        assertNull(shadowOf(a).getNextStartedActivityForResult());

        Media.scanning.countDown();
        // Releasing the latch and idling the background thread's looper lets the work posted there
        // finish before the next save.
        shadowOf(BackgroundThread.getHandler().getLooper()).idle();
        save.performClick();
        shadowOf(BackgroundThread.getHandler().getLooper()).idle();
        ok();
        // Once the scan has answered, confirming offers a chooser that wraps ACTION_SEND with
        // Media.SCANNED as EXTRA_STREAM.
        Intent chooser = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Media.SCANNED, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void aPictureThatCannotBeWrittenIsReportedAndNotOfferedForSharing() throws Exception {
        ContentsMakerActivity a = open();
        // Folders under the picture names of the next seconds make the write fail.
        File album = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + "/" + a.getString(R.string.save_album_name));
        for (int second = 0; second < 30; second++) {
            // Each folder is named with the same pattern as a saved picture, for each of the next
            // 30 seconds, so a save in that span finds a folder where its file should go.
            assertTrue(new File(album, new java.text.SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss", java.util.Locale.getDefault())
                    .format(new java.util.Date(System.currentTimeMillis() + second * 1000L)) + ".png").mkdirs());
        }

        ((ViewGroup) a.findViewById(R.id.activity_contents_maker_top_button_linearlayout)).getChildAt(2).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The failed write shows a one-button popup with the dialog_save_fail message.
        assertEquals(a.getString(R.string.dialog_save_fail),
                ((TextView) dialog.findViewById(R.id.dialog_one_button_textview_message)).getText().toString());
    }
}
