/*
 * Runs BitmapManager and _LockEffect in Robolectric's native graphics mode, so decoding, scaling
 * and drawing work on real pixels. Bitmaps come from a resource, a file path and the app's private
 * files, and each result is checked for its size and the colour of its centre pixel.
 */
package ralvolia.wallpaper.sunset;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;

/** BitmapManager and _LockEffect on real pixels. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GraphicsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Compares width and height as one "WxH" string, so a failure shows both, then samples only
     * the centre pixel.
     */
    private static void assertCovers(int width, int height, int colour, Bitmap bitmap) {
        assertEquals(width + "x" + height, bitmap.getWidth() + "x" + bitmap.getHeight());
        assertEquals(colour, bitmap.getPixel(width / 2, height / 2));
    }

    @Test
    public void bitmapsFromResourceFileAndPrivateStorageCoverTheSizeAsked() throws Exception {
        // Scaling keeps the aspect ratio and uses the larger factor: for 300 x 1000 that is
        // max(300/90, 1000/160) = 6.25, giving 562 x 1000; for 100 x 100 it is 100/90, giving 100
        // x 177.
        int blue = Color.parseColor("#1971C2");
        // The 90 x 160 placeholder, scaled to cover 300 x 1000 and 100 x 100.
        assertCovers(562, 1000, blue, BitmapManager.getBitmapFromResource(context, "bg03", "drawable", 300, 1000, Bitmap.Config.ARGB_8888));
        File png = new File(context.getCacheDir(), "bg03.png");
        // Copies the resource image to a plain file, so getBitmapFromPath reads it from disk.
        Files.copy(new File("src/main/res/drawable-nodpi/bg03.png").toPath(), png.toPath());
        assertCovers(100, 177, blue, BitmapManager.getBitmapFromPath(context, png.getPath(), 100, 100, Bitmap.Config.ARGB_8888));

        Bitmap green = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        BitmapManager.saveBitmap(context, green, "saved.png", Bitmap.CompressFormat.PNG);
        assertCovers(40, 20, Color.GREEN, BitmapManager.loadBitmap(context, "saved.png"));
        // 40 x 20 covering 100 x 100 scales by max(2.5, 5) = 5, giving 200 x 100.
        assertCovers(200, 100, Color.GREEN, BitmapManager.getBitmapInternal(context, "saved.png", 100, 100, Bitmap.Config.ARGB_8888));
        // A large private file is decoded sampled down, before it is scaled.
        Bitmap big = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        big.eraseColor(Color.GREEN);
        BitmapManager.saveBitmap(context, big, "big.png", Bitmap.CompressFormat.PNG);
        // The 400 x 400 file comes out at exactly the 100 x 100 asked for.
        assertCovers(100, 100, Color.GREEN, BitmapManager.decodeSampledBitmap(context, "big.png", 100, 100, Bitmap.Config.ARGB_8888));
        BitmapManager.deleteBitmapFile(context, "saved.png");
        assertNull(BitmapManager.loadBitmap(context, "saved.png"));

        BitmapManager.saveBitmap(context, green, "saved.png", Bitmap.CompressFormat.PNG);
        BitmapManager.saveBitmap(context, null, "saved.png", Bitmap.CompressFormat.PNG);
        // Saving null under an existing name removes that file.
        assertFalse(context.getFileStreamPath("saved.png").exists());

        // Same cover rule: 2000 x 1000 onto 1080 x 1920 scales by 1920/1000 = 1.92, giving 3840 x
        // 1920; 1000 x 2000 onto 1080 x 1080 scales by 1.08, giving 1080 x 2160.
        assertArrayEquals(new int[] {3840, 1920}, BitmapManager.scaleNewBounds(2000, 1000, 1080, 1920));
        assertArrayEquals(new int[] {1080, 2160}, BitmapManager.scaleNewBounds(1000, 2000, 1080, 1080));
    }

    @Test
    public void noBitmapForMissingOrUndecodableImages() throws Exception {
        assertNull(BitmapManager.getBitmapFromResource(context, "bg99", "drawable", 100, 100, Bitmap.Config.ARGB_8888));
        assertNull(BitmapManager.getBitmapFromPath(context, "/no/such/image.png", 100, 100, Bitmap.Config.ARGB_8888));
        // Text saved under a .png name checks that a file which fails to decode yields null.
        Files.writeString(context.getFileStreamPath("notes.png").toPath(), "not an image");
        assertNull(BitmapManager.getBitmapInternal(context, "notes.png", 100, 100, Bitmap.Config.ARGB_8888));
    }

    @Test
    public void lockTextIsCentred() {
        Bitmap screen = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        new _LockEffect(context, 400, 300).draw(new Canvas(screen));
        // The box starts inverted, so the first matching pixel sets all four edges.
        int left = 400, right = 0, top = 300, bottom = 0;
        for (int y = 0; y < 300; y++)
            for (int x = 0; x < 400; x++)
                if (Color.red(screen.getPixel(x, y)) > 200) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
        assertTrue(right > left);
        // The box centre must lie within 3 pixels of the centre of the 400 x 300 canvas on both
        // axes.
        assertEquals(200, (left + right) / 2.0, 3);
        assertEquals(150, (top + bottom) / 2.0, 3);
    }
}
