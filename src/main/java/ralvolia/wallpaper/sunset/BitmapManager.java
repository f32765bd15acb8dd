/*
 * Decodes bitmaps from a named resource, a file path, or an app-private file, then resizes them to
 * the bounds computed by scaleNewBounds. Each getBitmap method runs three steps: a bounds-only
 * decode for the original size, a decode subsampled by a power of two near the requested size, and
 * getScaledBitmap to stretch the result onto a new bitmap of the target bounds. The remaining
 * methods save, load and delete bitmaps as app-private files by name.
 */
package ralvolia.wallpaper.sunset;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

class BitmapManager {
    static Bitmap getBitmapFromResource(Context context, String name, String type, int reqWidth, int reqHeight, Bitmap.Config config){
        int identifier = context.getResources().getIdentifier(
                context.getPackageName() + ":" + type + "/" + name, null, null);

        BitmapFactory.Options opt = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), identifier, opt);
        // Bounds come from the full-size dimensions, while getScaledBitmap later works from the
        // smaller subsampled bitmap.
        int[] bounds = scaleNewBounds(opt.outWidth, opt.outHeight, reqWidth, reqHeight);

        // A non-zero id with an empty path selects the resource branch of decodeSampledBitmap.
        Bitmap bitmap = decodeSampledBitmap(context, identifier, "", reqWidth, reqHeight, config);
        return getScaledBitmap(bitmap, bounds[0], bounds[1], config);
    }

    static Bitmap getBitmapFromPath(Context context, String bgPath, int reqWidth, int reqHeight, Bitmap.Config config){
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(bgPath, opt);
        int[] bounds = scaleNewBounds(opt.outWidth, opt.outHeight, reqWidth, reqHeight);

        // An id of 0 with a non-empty path selects the file branch.
        Bitmap bitmap = decodeSampledBitmap(context, 0, bgPath, reqWidth, reqHeight, config);
        return getScaledBitmap(bitmap, bounds[0], bounds[1], config);
    }

    static Bitmap getBitmapInternal(Context context, String picName, int reqWidth, int reqHeight, Bitmap.Config config){
        Bitmap bm = null;

        try {
            // This stream only feeds the bounds pass; decodeSampledBitmap reopens the file by
            // name. If the file cannot be opened, the IOException is caught and null is returned.
            FileInputStream fis = context.openFileInput(picName);

            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(fis, null, opt);
            int[] bounds = scaleNewBounds(opt.outWidth, opt.outHeight, reqWidth, reqHeight);

            bm = decodeSampledBitmap(context, picName, reqWidth, reqHeight, config);
            bm = getScaledBitmap(bm, bounds[0], bounds[1], config);

            fis.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bm;
    }

    private static Bitmap decodeSampledBitmap(Context context, int res, String path,
                                              int reqWidth, int reqHeight, Bitmap.Config config) {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        // Exactly one source must be given. Otherwise no decode runs, the sample size stays 1, and
        // the method returns null.
        if(res != 0 && path.equals("")){
            BitmapFactory.decodeResource(context.getResources(), res, options);
        } else if(res == 0 && !path.equals("")){
            BitmapFactory.decodeFile(path, options);
        }

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = config;

        if(res != 0 && path.equals("")){
            return BitmapFactory.decodeResource(context.getResources(), res, options);
        }else if(res == 0 && !path.equals("")){
            return BitmapFactory.decodeFile(path, options);
        }

        return null;
    }

    static Bitmap decodeSampledBitmap(Context context, String picName, int reqWidth,
                                      int reqHeight, Bitmap.Config config) {

        Bitmap bitmap = null;
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try {
            FileInputStream fis = context.openFileInput(picName);
            BitmapFactory.decodeStream(fis, null, options);
            fis.close();
            // The bounds pass consumes fis, so the decode opens the file again.
            fis = context.openFileInput(picName);

            // Calculate inSampleSize
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

            // Decode bitmap with inSampleSize set
            options.inJustDecodeBounds = false;
            options.inPreferredConfig = config;

            bitmap = BitmapFactory.decodeStream(fis, null, options);

            fis.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * For a 4000×3000 image with a requested 500×500, the halves are 2000 and 1500. The size then
     * steps 1 → 2 → 4, and stops because 1500/4 = 375 < 500. So it returns 4, which decodes to
     * about 1000×750. An image already inside the request keeps size 1.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
                                             int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height >> 1;
            final int halfWidth = width >> 1;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    static int[] scaleNewBounds(int oldWidth, int oldHeight, int ratioWidth, int ratioHeight){
        int[] newBound = new int[2];
        // For a 1000×500 source and a 1080×1920 target, scaleValue is 0.5 and newWidth is 3840, so
        // the width is 3840; since 3840 > 1080, the height is 1920. For a 500×2000 source,
        // newWidth is 480, so the width becomes 1080; the else branch then gives 1080 / 0.25 =
        // 4320, so the result is 1080×4320.
        float scaleValue = (float)oldHeight / (float)oldWidth;
        float newWidth = ratioHeight / scaleValue;
        if(newWidth > ratioWidth){
            newBound[0] = (int) newWidth;
        }else {
            newBound[0] = ratioWidth;
        }
        float newHeight = ratioHeight / scaleValue;
        if(newHeight > ratioWidth){
            newBound[1] = ratioHeight;
        }else {
            scaleValue = (float)oldWidth / (float)oldHeight;
            newHeight = ratioWidth / scaleValue;
            newBound[1] = (int) newHeight;
        }
        return newBound;
    }

    static Uri saveBitmap(Context context, Bitmap bm, String picName, Bitmap.CompressFormat format){
        File file = context.getFileStreamPath(picName);
        // The old file is removed first, so a null bitmap leaves no file behind; the Uri is still
        // returned.
        if(file.exists())file.delete();
        if(bm != null) {
            try {
                FileOutputStream fos = context.openFileOutput(picName, Context.MODE_PRIVATE);
                // Quality 100 is ignored by lossless formats such as PNG.
                bm.compress(format, 100, fos);
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }else {
            Log.i("BitmapManager", "Image Null");
        }

        return Uri.fromFile(file);
    }

    static Bitmap loadBitmap(Context context, String picName){
        Bitmap bm = null;
        try {
            FileInputStream fis = context.openFileInput(picName);
            // Decodes at full size, with no subsampling and the default config.
            bm = BitmapFactory.decodeStream(fis);
            fis.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bm;
    }

    static void deleteBitmapFile(Context context, String name){
        //Delete File
        context.deleteFile(name);
    }

    static Bitmap getScaledBitmap(Bitmap bitmap, int newWidth, int newHeight, Bitmap.Config config){
        // A source that could not be decoded gives no bitmap.
        if (bitmap == null) return null;
        Bitmap scaledBitmap = Bitmap.createBitmap(newWidth, newHeight, config);

        float ratioX = newWidth / (float) bitmap.getWidth();
        float ratioY = newHeight / (float) bitmap.getHeight();
        float middleX = newWidth / 2.0f;
        float middleY = newHeight / 2.0f;

        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix);
        // FILTER_BITMAP_FLAG smooths the scaled pixels.
        canvas.drawBitmap(bitmap, middleX - bitmap.getWidth()/2, middleY - bitmap.getHeight()/2,
                new Paint(Paint.FILTER_BITMAP_FLAG));

        return scaledBitmap;
    }
}
