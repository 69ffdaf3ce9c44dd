/*
 * Queries the device MediaStore for external images and wraps each file path in an unselected
 * PhotoV. getAllPhotoPathList returns every image, walking the cursor from last row to first.
 * getDatePhotoPathList returns only the images added within one calendar day, in cursor order.
 * Each method opens and closes its own cursor.
 */
package com.sylavio.mylittlecharacter.adapter;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class GalleryManager {
    private Context mContext;

    public GalleryManager(Context context) {
        this.mContext = context;
    }

    public List<PhotoV> getAllPhotoPathList() {
        List<PhotoV> photoList = new ArrayList<>();

        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED};

        // content:// style URI
        Cursor imageCursor = mContext.getContentResolver().query(
                uri, // Uri
                projection, // Projection
                null, // Selection
                null, // Selection args
                null
        );
        int columnIndex = imageCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

        // Walking from the last row to the first reverses the provider's order; an empty result
        // skips the loop and returns an empty list.
        if (imageCursor.moveToLast()) {
            do {
                String data = imageCursor.getString(columnIndex);
                PhotoV photo = new PhotoV(data, false);
                photoList.add(photo);
            } while (imageCursor.moveToPrevious());
        }

        imageCursor.close();
        return photoList;
    }

    /**
     * The month follows Calendar, so it is zero-based: 0 is January.
     */
    public List<PhotoV> getDatePhotoPathList(int initialyear, int initialmonth, int initialDay) {
        //특정 기간 시작 시간
        Calendar c1 = Calendar.getInstance();
        // set() leaves the current milliseconds in place; they are dropped later when the value is
        // cut down to seconds.
        c1.set(initialyear, initialmonth, initialDay,00,00,00);
        //특정 기간 끝 시간
        Calendar c2 = Calendar.getInstance();
        // Hour 24 rolls over to midnight of the following day, because Calendar is lenient by
        // default.
        c2.set(initialyear, initialmonth, initialDay, 24, 00, 00);
        //unix timestamp 변환(10자리)
        String date1 = String.valueOf(c1.getTimeInMillis()).substring(0, 10);
        String date2 = String.valueOf(c2.getTimeInMillis()).substring(0, 10);

        List<PhotoV> photoList = new ArrayList<>();
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.MediaColumns.DATE_ADDED
        };

        // Both bounds are inclusive, so an image added exactly at the next midnight is returned as
        // well.
        String selection = "date_added >= " + date1 + " AND date_added <= " + date2;
        // content:// style URI
        Cursor imageCursor = mContext.getContentResolver().query(
                uri, // Uri
                projection, // Projection
                selection, // Selection
                null, // Selection args
                null
        );

        int columnIndex = imageCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

        // Rows are taken in the provider's order, with no sorting.
        while (imageCursor.moveToNext()) {
            String data = imageCursor.getString(columnIndex);
            PhotoV photo = new PhotoV(data, false);
            photoList.add(photo);
        }

        imageCursor.close();
        return photoList;
    }
}
