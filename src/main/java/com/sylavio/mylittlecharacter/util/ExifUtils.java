/*
 * rotateBitmap center-crops a bitmap to a square, shrinks it to at most 800 by 800, and then
 * applies the EXIF orientation read from the file at src. The input bitmap is always recycled, so
 * callers must not use it afterwards and must use the returned bitmap. getExifOrientation reads
 * the tag through reflection and returns 1 (ORIENTATION_NORMAL) when the tag can't be read.
 */
package com.sylavio.mylittlecharacter.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.os.Build;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ExifUtils {
    public static Bitmap rotateBitmap(String src, Bitmap bitmap) {
        Paint paint = new Paint();

        paint.setAntiAlias(true);
        paint.setFilterBitmap(false);
        paint.setDither(true);

        Bitmap squaredBitmap = null;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Canvas canvas = null;
        Bitmap rotatedBitmap = null;
        // Landscape example: 4000x3000 gives a margin of 500, so columns 500 to 3500 are copied
        // into a 3000x3000 square.
        if (width > height) {
            squaredBitmap = Bitmap.createBitmap(height, height, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(squaredBitmap);
            int margin = (width - height) / 2;
            canvas.drawBitmap(bitmap, new Rect(margin, 0, margin + height, height), new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), paint);
            bitmap.recycle();
        } else {


            // Also covers portrait and square input. For 1080x1920, the margin is 420 and rows 420
            // to 1500 are kept. A square image has margin 0 and is copied whole.
            squaredBitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(squaredBitmap);
            int margin = (height - width) / 2;
            canvas.drawBitmap(bitmap, new Rect(0, margin, width, margin + width), new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), paint);
            bitmap.recycle();

        }
        bitmap = null;
        canvas = null;

        if (squaredBitmap == null) {
            return null;
        }

        // A 3000 px square is scaled with filtering to 800x800. A 600 px square is kept as it is
        // and becomes the result directly.
        if (squaredBitmap.getWidth() > 800) {
            rotatedBitmap = Bitmap.createScaledBitmap(squaredBitmap, 800, 800, true);
            squaredBitmap.recycle();
        } else {
            rotatedBitmap = squaredBitmap;
        }
        squaredBitmap = null;

        try {
            int exifOrientation = getExifOrientation(src);
            if (exifOrientation == ExifInterface.ORIENTATION_NORMAL) {
                return rotatedBitmap;
            }

            Matrix matrix = new Matrix();

            switch (exifOrientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    matrix.setRotate(90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    matrix.setRotate(180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    // A rotation of -90 degrees is the same as 270 degrees clockwise.
                    matrix.setRotate(-90);
                    break;
                case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                    matrix.setScale(-1, 1);
                    break;
                case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                    // Rotating 180 degrees and then mirroring horizontally gives a vertical flip.
                    matrix.setRotate(180);
                    matrix.postScale(-1, 1);
                    break;
                case ExifInterface.ORIENTATION_TRANSPOSE:
                    // Rotating 90 degrees and then mirroring gives a transpose. Transverse below
                    // does the same with -90 degrees.
                    matrix.setRotate(90);
                    matrix.postScale(-1, 1);
                    break;
                case ExifInterface.ORIENTATION_TRANSVERSE:
                    matrix.setRotate(-90);
                    matrix.postScale(-1, 1);
                    break;
                // ORIENTATION_UNDEFINED and any unknown value leave the bitmap as it is.
                default:
                    return rotatedBitmap;
            }

            try {
                // If there is not enough memory for the oriented copy, the upright square is
                // returned unrotated instead.
                Bitmap oriented = Bitmap.createBitmap(rotatedBitmap, 0, 0, rotatedBitmap.getWidth(), rotatedBitmap.getHeight(), matrix, true);
                rotatedBitmap.recycle();
                return oriented;
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                return rotatedBitmap;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            // After this OutOfMemoryError, and after the IOException above, the method falls
            // through and returns null.
            System.gc();
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    /**
     * The default of 1 passed to getAttributeInt is ORIENTATION_NORMAL. A failure in the
     * ExifInterface constructor, such as an unreadable file, arrives wrapped in
     * InvocationTargetException and is caught below, so the method still returns 1.
     */
    private static int getExifOrientation(String src) throws IOException {
        int orientation = 1;
        try {
            if (Build.VERSION.SDK_INT >= 5) {
                Class<?> exifClass = Class.forName("android.media.ExifInterface");
                Constructor<?> exifConstructor = exifClass.getConstructor(new Class[]{String.class});
                Object exifInstance = exifConstructor.newInstance(new Object[]{src});
                Method getAttributeInt = exifClass.getMethod("getAttributeInt", new Class[]{String.class, Integer.TYPE});
                Field tagOrientationField = exifClass.getField("TAG_ORIENTATION");
                String tagOrientation = (String) tagOrientationField.get(null);
                orientation = ((Integer) getAttributeInt.invoke(exifInstance, new Object[]{tagOrientation, Integer.valueOf(1)})).intValue();
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        return orientation;
    }
}
