/*
 * A lazily created, stateless singleton of bitmap helpers: sampled decoding with EXIF rotation,
 * loading from resources or files, JPEG saving into the public Pictures folder with a
 * media-scanner notice, and the body-shape edits. Every edit builds matching grids of source and
 * destination lines and hands them to slices. slices copies each source cell into its destination
 * cell with filtering, so moving a line stretches the cells on one side and squeezes those on the
 * other. The input is never drawn on: stretchBitmap and extendXYBitmapPixels draw into a new
 * bitmap, and the row edits into a mutable copy.
 */
package com.BeldeRa.BeautyPlusSelfieCamera.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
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
        // The first pass reads only the size and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Doubles while the next halving still covers both requested sizes. For a 4000x3000 file
        // and 1000x1000, 2 gives 2000x1500, but 4 would give 750 rows, so the sample size stays 2.
        while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // null when the file is missing or cannot be decoded as an image.
        if (bitmap == null) {
            return null;
        }
        int degrees = 0;
        try {
            // Any orientation other than the three rotations, mirrored ones included, is left as
            // decoded.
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
        // A 90 or 270 degree turn swaps width and height; the true flag filters the rotated
        // pixels.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /*Function to decode "drawable://ID" as a resource and any other path as a file; null when there is none*/
    public Bitmap loadBitmap(Context context, String path) {
        if (path.startsWith("drawable://")) {
            return BitmapFactory.decodeResource(context.getResources(), Integer.parseInt(path.substring(11)));
        }
        return BitmapFactory.decodeFile(path);
    }

    /*Function to get a new file path in the app's external cache*/
    public String getExternalTempPath(Context context) {
        // Only a path is built here; no file is created.
        return new File(context.getExternalCacheDir(), "temp_" + System.currentTimeMillis() + ".jpg").getPath();
    }

    /*Function to write the bitmap as a JPEG; false when it could not*/
    public boolean saveBitmapToPath(Bitmap bitmap, String path) {
        // try-with-resources closes the stream even when compress fails; the JPEG quality is 95.
        try (FileOutputStream out = new FileOutputStream(path)) {
            // compress returns false when it cannot encode, while a failure to open the file lands
            // in the catch.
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
        // If the folder cannot be made, the write fails and saveBitmap returns null.
        folder.mkdirs();
        // A file that already exists under the given name is overwritten, because FileOutputStream
        // truncates it.
        File file = new File(folder, name != null ? name : "IMG_" + System.currentTimeMillis() + ".jpg");
        return saveBitmapToPath(bitmap, file.getPath()) ? file.getPath() : null;
    }

    /*Function to let the media store pick up a saved image*/
    public void updateGallery(Context context, String path) {
        if (path != null) {
            // A null MIME type lets the scanner go by the extension, and no completion callback is
            // used.
            MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
        }
    }

    /**
     * The rows between hip and ankle are drawn taller by progress percent; the rows above and
     * below are kept, so the result is taller by that much.
     */
    public Bitmap stretchBitmap(Bitmap bitmap, int progress, int hip, int ankle) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        // hip and ankle may come in either order. With height 30, hip 20, ankle 10 and progress
        // 50, the band is 10..20, extra is 5 and the result is 35 rows tall.
        int top = Math.min(hip, ankle), bottom = Math.max(hip, ankle), extra = (bottom - top) * progress / 100;
        // One full-width column band. Rows 0..top copy unchanged, the band is drawn into
        // top..bottom+extra, and the rows below move down by extra; source row 29 lands on 34.
        return slices(bitmap, Bitmap.createBitmap(w, h + extra, Bitmap.Config.ARGB_8888), new int[]{0, w},
                new int[]{0, top, bottom, h}, new int[]{0, w}, new int[]{0, top, bottom + extra, h + extra});
    }

    /**
     * In the region's rows the region is squeezed narrower by progress percent about its middle,
     * and the pixels left and right of it are stretched to fill; the size is kept.
     */
    public Bitmap shrinkBitmapPixels(Bitmap bitmap, int progress, int x, int y, int w, int h) {
        // Half of the percentage goes to each side. With w 20 and progress 50, d is −5, so the
        // region 10..30 is drawn into 15..25 and the side bands spread inward.
        return resizeRegionRows(bitmap, -w * progress / 200, x, y, w, h);
    }

    /*Function to widen the region by progress percent about its middle, as shrinkBitmapPixels narrows it*/
    public Bitmap extendBitmapPixels(Bitmap bitmap, int progress, int x, int y, int w, int h) {
        // With w 20 and progress 50, d is 5, so the region 10..30 is drawn into 5..35.
        return resizeRegionRows(bitmap, w * progress / 200, x, y, w, h);
    }

    /**
     * The region is enlarged by progress percent in both directions about its middle, the rest of
     * its row and column bands is squeezed to make room (within the image); the size is kept.
     */
    public Bitmap extendXYBitmapPixels(Bitmap bitmap, int progress, int x, int y, int w, int h) {
        // dx and dy are half the percentage of w and h, one per side; for example, h 10 at 50
        // gives dy = 2, by integer division.
        int bw = bitmap.getWidth(), bh = bitmap.getHeight(), dx = w * progress / 200, dy = h * progress / 200;
        // Both grids are 3 by 3: the centre cell grows, the bands beside it narrow, and the
        // corners change size to fit. Clamping to 0 and to the image size keeps every destination
        // line inside the output.
        return slices(bitmap, Bitmap.createBitmap(bw, bh, Bitmap.Config.ARGB_8888), new int[]{0, x, x + w, bw},
                new int[]{0, y, y + h, bh}, new int[]{0, Math.max(0, x - dx), Math.min(bw, x + w + dx), bw},
                new int[]{0, Math.max(0, y - dy), Math.min(bh, y + h + dy), bh});
    }

    /*Function to move the region's left and right edges out by d (in by -d) in the region's rows only*/
    private Bitmap resizeRegionRows(Bitmap bitmap, int d, int x, int y, int w, int h) {
        // Only the region's rows are redrawn, because ys and dy are just y..y+h; the copy keeps
        // every other row as it was.
        int bw = bitmap.getWidth();
        // Clamping keeps the moved edges inside 0..bw.
        return slices(bitmap, bitmap.copy(Bitmap.Config.ARGB_8888, true), new int[]{0, x, x + w, bw},
                new int[]{y, y + h}, new int[]{0, Math.max(0, x - d), Math.min(bw, x + w + d), bw}, new int[]{y, y + h});
    }

    /**
     * Draws each cell between the grid lines xs and ys of src into the cell between the lines dx
     * and dy of out, replacing out's pixels there, and returns out.
     */
    private Bitmap slices(Bitmap src, Bitmap out, int[] xs, int[] ys, int[] dx, int[] dy) {
        Canvas canvas = new Canvas(out);
        // Bitmap filtering smooths the cells that are scaled.
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        // SRC mode writes the source pixels, alpha included, instead of blending them over what
        // out already holds.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        // Cell (i, j) spans lines i−1..i and j−1..j, so n lines make n−1 bands. xs and dx, and ys
        // and dy, must be the same length.
        for (int i = 1; i < ys.length; i++) {
            for (int j = 1; j < xs.length; j++) {
                canvas.drawBitmap(src, new Rect(xs[j - 1], ys[i - 1], xs[j], ys[i]),
                        new Rect(dx[j - 1], dy[i - 1], dx[j], dy[i]), paint);
            }
        }
        return out;
    }
}
