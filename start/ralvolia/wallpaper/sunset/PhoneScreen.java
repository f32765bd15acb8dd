package ralvolia.wallpaper.sunset;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNativeSurface;

/**
 * Stand-in for the phone's screen behind a wallpaper's Surface, for the start and the tests
 * (Robolectric's own Surface gives a software canvas no pixels): lockCanvas draws into the
 * bitmap {@link #pixels}, and {@link #frame} is the canvas last handed out.
 */
@Implements(Surface.class)
public class PhoneScreen extends ShadowNativeSurface {
    static Bitmap pixels;
    static Canvas frame;

    @Implementation
    protected Canvas lockCanvas(Rect inOutDirty) {
        frame = new Canvas(pixels);
        return frame;
    }

    @Implementation
    protected void unlockCanvasAndPost(Canvas canvas) {
    }
}
