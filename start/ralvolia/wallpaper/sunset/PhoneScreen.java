package ralvolia.wallpaper.sunset;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.service.wallpaper.WallpaperService;
import android.view.Surface;
import android.view.SurfaceHolder;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNativeSurface;
import org.robolectric.util.ReflectionHelpers;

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

    /**
     * The wallpaper host's part: runs nWallpaperService's engine on a screen of this size, visible,
     * drawing allowed as the host's Engine.updateSurface allows it.
     */
    static WallpaperService.Engine showWallpaper(int width, int height) {
        WallpaperService.Engine engine = Robolectric.setupService(nWallpaperService.class).onCreateEngine();
        SurfaceHolder holder = engine.getSurfaceHolder();
        pixels = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        ReflectionHelpers.setField(engine, "mDrawingAllowed", true);
        engine.onCreate(holder);
        engine.onSurfaceCreated(holder);
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, width, height);
        engine.onVisibilityChanged(true);
        return engine;
    }
}
