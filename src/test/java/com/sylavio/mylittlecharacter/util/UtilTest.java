/*
 * Robolectric tests for several small helpers: a preference-backed ads flag, EXIF-driven bitmap
 * cropping and rotation, PNG save and reload, gallery queries against a content provider
 * registered under the MediaStore authority, the keyboard helper's start/stop lifecycle, and
 * in-app item lookup. The bands helper draws coloured bitmaps whose pixels the crop and rotation
 * checks read back, so each assertion can tell which band survived. The only shared state is the
 * application context field.
 */
package com.sylavio.mylittlecharacter.util;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.sylavio.mylittlecharacter.MainActivity;
import com.sylavio.mylittlecharacter.adapter.GalleryManager;
import com.sylavio.mylittlecharacter.adapter.PhotoV;
import com.sylavio.mylittlecharacter.data.InAppItemList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    /**
     * Application context from Robolectric; the files directory, shared preferences and content
     * resolver used below all come from it.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** Colour bands side by side (wide) or stacked, each band the given length. */
    private static Bitmap bands(boolean wide, int thickness, int[] lengths, int... colors) {
        // The band axis is the sum of the lengths: {500, 1000, 500} gives a 2000x1000 bitmap when
        // wide, or 1000x2000 when stacked.
        int total = 0;
        for (int length : lengths) total += length;
        Bitmap bitmap = wide ? Bitmap.createBitmap(total, thickness, Bitmap.Config.ARGB_8888)
                : Bitmap.createBitmap(thickness, total, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        // at is the start offset of band i and advances by that band's length after drawing, so
        // the bands touch with no gaps: {100, 300, 100} starts them at 0, 100 and 400.
        for (int i = 0, at = 0; i < lengths.length; at += lengths[i++]) {
            paint.setColor(colors[i]);
            // Each rectangle spans the full thickness across and [at, at + length) along the band
            // axis; colors needs at least as many entries as lengths.
            canvas.drawRect(wide ? at : 0, wide ? 0 : at, wide ? at + lengths[i] : thickness, wide ? thickness : at + lengths[i], paint);
        }
        return bitmap;
    }

    @Test
    public void videoAdsFlagStartsOffAndAlternatesInPreferences() {
        // No preference has been written yet, so the flag reads as off.
        assertFalse(CommonUtil.isShowVideoAds(context));
        CommonUtil.setChangeShowVideoAdsFlag(context);
        assertTrue(CommonUtil.isShowVideoAds(context));
        // The on state is stored as "Y" under video_num in the VIDEO_ADS preferences file.
        assertEquals("Y", context.getSharedPreferences("VIDEO_ADS", Context.MODE_PRIVATE).getString("video_num", null));
        // A second call turns it off again, so the setter toggles the flag rather than setting it.
        CommonUtil.setChangeShowVideoAdsFlag(context);
        assertFalse(CommonUtil.isShowVideoAds(context));
    }

    @Test
    public void exifRotateCutsTheMiddleSquareCapsAt800AndFollowsTheOrientationTag() throws Exception {
        File photo = new File(context.getFilesDir(), "photo.jpg");
        // The 8x8 JPEG only gives rotateBitmap a file whose EXIF it reads; the sizes and colours
        // checked come from the bitmap passed in.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // A 2000x1000 source has a 1000x1000 middle square starting at x = 500, which is exactly
        // the red band; it is scaled down to the 800 cap, so both edges read red.
        Bitmap wide = ExifUtils.rotateBitmap(photo.getPath(), bands(true, 1000, new int[]{500, 1000, 500}, Color.GREEN, Color.RED, Color.BLUE));
        assertEquals(800, wide.getWidth());
        assertEquals(800, wide.getHeight());
        assertEquals(Color.RED, wide.getPixel(0, 400));
        assertEquals(Color.RED, wide.getPixel(799, 400));

        // A 300x500 source keeps its middle square from y = 100, again the red band, and stays 300
        // because it is under the cap.
        Bitmap tall = ExifUtils.rotateBitmap(photo.getPath(), bands(false, 300, new int[]{100, 300, 100}, Color.GREEN, Color.RED, Color.BLUE));
        assertEquals(300, tall.getWidth());
        assertEquals(300, tall.getHeight());
        assertEquals(Color.RED, tall.getPixel(150, 0));
        assertEquals(Color.RED, tall.getPixel(150, 299));

        ExifInterface exif = new ExifInterface(photo.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        // The tag is written back to the file, so the next call reads ROTATE_90 from it.
        exif.saveAttributes();
        // red left half, blue right half; turned 90 degrees clockwise, red is on top
        Bitmap turned = ExifUtils.rotateBitmap(photo.getPath(), bands(true, 100, new int[]{50, 50}, Color.RED, Color.BLUE));
        assertEquals(Color.RED, turned.getPixel(50, 10));
        assertEquals(Color.BLUE, turned.getPixel(50, 90));
    }

    @Test
    public void imageSaveWritesAPngTheLoaderReadsBackByName() {
        Bitmap picture = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.MAGENTA);
        // Returns true once the PNG is written; quality 100.
        assertTrue(ImageUtil.savePNGPicture(picture, new File(context.getFilesDir(), "thumb.png").getPath(), 100));

        // getBitmap is given only the file name and finds the file saved under the files
        // directory.
        Bitmap loaded = ImageUtil.getBitmap(context, "thumb.png");
        assertEquals(20, loaded.getWidth());
        assertEquals(Color.MAGENTA, loaded.getPixel(5, 5));
        // A null bitmap is reported as false.
        assertFalse(ImageUtil.savePNGPicture(null, "/x/y.png", 100));
        // An absent file gives null rather than throwing.
        assertNull(ImageUtil.getBitmap(context, "missing.png"));
    }

    /** MediaStore's images table, served from an in-memory database. */
    public static class MediaProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override public boolean onCreate() {
            // A null path creates an in-memory database, so the rows live only as long as this
            // provider.
            db = SQLiteDatabase.create(null);
            // Column names match MediaStore's _data, bucket_display_name and date_added so the
            // gallery's projection and selection work against this table.
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, bucket_display_name TEXT, date_added INTEGER)");
            return true;
        }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The URI is ignored and projection, selection and sort order pass straight through,
            // so the results depend entirely on what the gallery asks for.
            return db.query("images", projection, selection, args, null, null, order);
        }
        @Override public Uri insert(Uri uri, ContentValues values) {
            return Uri.withAppendedPath(uri, String.valueOf(db.insert("images", null, values)));
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Besides collecting paths, checks that every returned photo starts unselected.
     */
    private static List<String> paths(List<PhotoV> photos) {
        List<String> paths = new ArrayList<>();
        for (PhotoV photo : photos) {
            assertFalse(photo.isSelected());
            paths.add(photo.getImgPath());
        }
        return paths;
    }

    @Test
    public void galleryListsAllPhotosLastRowFirstAndOneDaysPhotos() {
        // Registering under MediaStore.AUTHORITY routes resolver calls on EXTERNAL_CONTENT_URI to
        // MediaProvider.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        Calendar noon = Calendar.getInstance();
        noon.set(2024, Calendar.JUNE, 5, 12, 0, 0);
        // DATE_ADDED is in seconds, hence the division of the millisecond time.
        long day = noon.getTimeInMillis() / 1000;
        // One day before, noon, six hours after noon and one day after: only p1 and p2 fall on the
        // queried day.
        long[] added = {day - 86400, day, day + 6 * 3600, day + 86400};
        for (int i = 0; i < added.length; i++) {
            ContentValues row = new ContentValues();
            row.put(MediaStore.Images.Media.DATA, "/sdcard/DCIM/p" + i + ".jpg");
            row.put(MediaStore.Images.Media.DATE_ADDED, added[i]);
            context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        }

        GalleryManager gallery = new GalleryManager(context);
        // The full list comes back in reverse insertion order, which here is also descending
        // DATE_ADDED.
        assertEquals("[/sdcard/DCIM/p3.jpg, /sdcard/DCIM/p2.jpg, /sdcard/DCIM/p1.jpg, /sdcard/DCIM/p0.jpg]",
                paths(gallery.getAllPhotoPathList()).toString());
        // The day query keeps only p1 and p2, in ascending order, the opposite of the full list.
        assertEquals("[/sdcard/DCIM/p1.jpg, /sdcard/DCIM/p2.jpg]",
                paths(gallery.getDatePhotoPathList(2024, Calendar.JUNE, 5)).toString());
    }

    @Test
    public void keyboardHelperStartsOnceAttachedReportsTheVisibleBottomAndStops() {
        // Only create() has run, so the content view has no window and start() leaves the helper
        // not showing.
        KeyboardHelper early = new KeyboardHelper(Robolectric.buildActivity(MainActivity.class).create().get());
        early.start(); // no window yet
        assertFalse(early.isShowing());

        List<String> sizes = new ArrayList<>();
        // setup() runs the activity through resume so the content view is attached.
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        KeyboardHelper helper = new KeyboardHelper(activity);
        helper.setKeyboardHelperListener((top, bottom) -> sizes.add(top + "/" + bottom));
        helper.start();
        // Runs the layout callbacks posted to the main looper so the listener fires.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(helper.isShowing());
        int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
        // With no keyboard, both reported values equal the screen height.
        assertTrue(sizes.toString(), sizes.contains(screenHeight + "/" + screenHeight));

        helper.stop();
        assertFalse(helper.isShowing());
        sizes.clear();
        // A global layout forced after stop() reaches no listener, showing stop() unregisters it.
        helper.getContentView().getViewTreeObserver().dispatchOnGlobalLayout();
        assertTrue(sizes.isEmpty());
    }

    @Test
    public void inAppItemListMapsKnownIdsOnly() {
        // A known id maps to itself; unknown ids and null both give null.
        assertEquals("mywtc_remove_ads", InAppItemList.getInAppItem("mywtc_remove_ads"));
        assertNull(InAppItemList.getInAppItem("unknown"));
        assertNull(InAppItemList.getInAppItem(null));
    }
}
