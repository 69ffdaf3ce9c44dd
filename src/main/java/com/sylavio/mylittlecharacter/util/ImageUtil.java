/*
 * Converts between dp and pixels using densityDpi / 160. It also writes a bitmap as a PNG to a
 * path and reads a bitmap by name from the app's private files directory.
 */
package com.sylavio.mylittlecharacter.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {
    public static float convertPixelsToDp(float px, Context context){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Example: at densityDpi 480 the factor is 3, so 300 px becomes 100 dp.
        float dp = px / (metrics.densityDpi / 160f);
        return dp;
    }

    /**
     * Uses the system display metrics instead of a Context, and rounds the result. For example, 10
     * dp at 440 dpi is 27.5 px, which rounds to 28.
     */
    public static int convertDpToPixel(float dp){
        Resources resources = Resources.getSystem();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = dp * (metrics.densityDpi / 160f);
        return Math.round(px);
    }

    /**
     * Returns false for a null bitmap, an empty name, or if opening or writing the file throws.
     * Otherwise it returns true.
     */
    public static boolean savePNGPicture(Bitmap bitmap, String fileName, int quality) {
        if (bitmap == null || TextUtils.isEmpty(fileName)) {
            return false;
        }

        File file = new File(fileName);
        // Creates any missing parent directories so that the stream below can open the file.
        file.getParentFile().mkdirs();

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * The name is looked up in the app's private files directory, the same directory openFileInput
     * reads from. A null name, a missing file, or data that can't be decoded all return null.
     */
    public static Bitmap getBitmap(Context context, String fileName) {
        FileInputStream inputStream = null;
        Bitmap bitmap = null;

        try {
            if (fileName != null) {
                File file = context.getFileStreamPath(fileName);

                if (file != null && file.exists()) {
                    inputStream = context.openFileInput(fileName);
                }
            }

            if(inputStream != null) {
                bitmap = BitmapFactory.decodeStream(inputStream);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }
}
