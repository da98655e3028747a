package com.BeldeRa.BeautyPlusSelfieCamera.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtility {
    /**
     * The app's own folder under the shared Pictures folder; every saved image goes here.
     */
    public static final String APP_FOLDER = "SelfiePhotoEditor";
    private static ImageUtility imageUtility;

    private ImageUtility() {
    }

    public static ImageUtility getInstance() {
        if (imageUtility == null) {
            imageUtility = new ImageUtility();
        }
        return imageUtility;
    }

    /**
     * Decodes the file at the largest power-of-two reduction that still covers reqWidth by
     * reqHeight, then turns it upright by its EXIF orientation.
     */
    public Bitmap checkExifAndManageRotation(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        int degrees = 0;
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                degrees = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                degrees = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                degrees = 270;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /*Function to get a new file path in the app's external cache*/
    public String getExternalTempPath(Context context) {
        return new File(context.getExternalCacheDir(), "temp_" + System.currentTimeMillis() + ".jpg").getPath();
    }

    /*Function to write the bitmap as a JPEG; false when it could not*/
    public boolean saveBitmapToPath(Bitmap bitmap, String path) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public File getAppFolder() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), APP_FOLDER);
    }

    /**
     * Saves a new JPEG in the app's folder, under name or else a time-stamped name. Returns its
     * path, or null when it could not be written.
     */
    public String saveBitmap(Bitmap bitmap, String name) {
        File folder = getAppFolder();
        folder.mkdirs();
        File file = new File(folder, name != null ? name : "IMG_" + System.currentTimeMillis() + ".jpg");
        return saveBitmapToPath(bitmap, file.getPath()) ? file.getPath() : null;
    }

    /*Function to let the media store pick up a saved image*/
    public void updateGallery(Context context, String path) {
        if (path != null) {
            MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
        }
    }

    public Bitmap stretchBitmap(Bitmap bitmap, int progress, int hip, int ankle) {
        return null;
    }

    public Bitmap shrinkBitmapPixels(Bitmap bitmap, int progress, int x, int y, int w, int h) {
        return null;
    }

    public Bitmap extendBitmapPixels(Bitmap bitmap, int progress, int x, int y, int w, int h) {
        return null;
    }

    public Bitmap extendXYBitmapPixels(Bitmap bitmap, int progress, int x, int y, int w, int h) {
        return null;
    }
}
