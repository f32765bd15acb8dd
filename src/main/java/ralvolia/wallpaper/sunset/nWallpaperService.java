/*
 * Draws a live wallpaper: a background bitmap, plus optional firefly and bokeh effects, redrawn on
 * a handler loop. The engine reads its settings from shared preferences. setData then loads the
 * bitmap and builds the effect objects, and it runs again whenever the surface size or a
 * preference changes. Each update reads the sensor offsets and the launcher scroll position,
 * draws, and reposts itself while any animated option is on. Visibility changes start and stop
 * both the loop and the sensor listener.
 */
package ralvolia.wallpaper.sunset;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.util.ArrayList;

/**
 * Main service
 */
public class nWallpaperService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new nEngine();
    }

    private class nEngine extends Engine
            implements SharedPreferences.OnSharedPreferenceChangeListener {

        private final Handler handler = new Handler();
        /**
         * Runs update, which reposts this same runnable, so one post starts a loop that continues
         * until removeCallbacks is called.
         */
        private final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                update();
            }
        };

        private SurfaceHolder surfaceHolder;
        /**
         * Set true on surface creation or when the engine becomes visible, and false when hidden
         * or destroyed; update draws only while it is true.
         */
        private boolean isSurfaceOK = false;
        /**
         * Last launcher x offset, in the range 0..1. It starts at 1, so until the first offset
         * callback the bitmap is scrolled to its rightmost position.
         */
        private float mOffset = 1;

        private SharedPreferences prefs;
        private SensorManager sensorManager;

        private int screenWidth, screenHeight;
        private int fps, bgNum;
        private boolean parallaxEnable, scrollingEnable, effectEnable;

        private float sensorX, sensorY;
        private float scrollX;

        /**
         * addedBounds is 200 when parallax is on and 0 otherwise; the bitmap is loaded that many
         * pixels larger than the screen in each dimension.
         */
        private int scrollingMargin, bgX, bgY, addedBounds;

        private Bitmap layer0Bitmap;

        private ArrayList<_Fireflies> fireflies;
        private ArrayList<Bitmap> fireflyBitmap;
        private ArrayList<_Bokehs> bokehses;

        /**
         * Registers for preference changes; onDestroy unregisters the listener.
         */
        private nEngine() {
            surfaceHolder = getSurfaceHolder();

            prefs = getSharedPreferences("WALLPAPER_PREFS", MODE_PRIVATE);
            prefs.registerOnSharedPreferenceChangeListener(this);
        }

        private void update() {

            if (parallaxEnable) {
                sensorX = sensorManager.getSensorX();
                sensorY = sensorManager.getSensorY();
            }

            // getScrollX also stores its result in scrollX.
            if (scrollingEnable) scrollX = getScrollX();

            // When the surface is not ready, drawing is skipped, but the reschedule below still
            // happens.
            if (isSurfaceOK) {
                Canvas canvas = surfaceHolder.lockCanvas();

                if (canvas != null) {
                    // In scroll mode the x position comes from scrollX; otherwise it is the
                    // centering offset bgX. Parallax adds the sensor offsets to both axes.
                    if (parallaxEnable) {
                        if (scrollingEnable)
                            canvas.drawBitmap(layer0Bitmap, scrollX + sensorX, bgY + sensorY, null);
                        else canvas.drawBitmap(layer0Bitmap, bgX + sensorX, bgY + sensorY, null);
                    } else {
                        if (scrollingEnable)
                            canvas.drawBitmap(layer0Bitmap, scrollX, bgY, null);
                        else canvas.drawBitmap(layer0Bitmap, bgX, bgY, null);
                    }

                    if (effectEnable) drawEffect(canvas);

                    // Unlock the canvas and draw
                    surfaceHolder.unlockCanvasAndPost(canvas);
                }
            }

            // The loop continues only when something moves. The delay is fps milliseconds, so the
            // default of 16 gives a redraw about every 16 ms, roughly 60 per second.
            if (parallaxEnable || effectEnable || scrollingEnable)
                handler.postDelayed(runnable, fps);
        }

        /**
         * Needs the lists built by setData, which exist only if effectEnable was true when setData
         * last ran. Fireflies receive 0.7 of the sensor offset, so they shift 30% less than the
         * bokehs.
         */
        void drawEffect(Canvas canvas) {
            if (parallaxEnable) {
                if (scrollingEnable) {
                    for (_Bokehs b : bokehses) b.draw(canvas, sensorX, sensorY, scrollX);
                    for (_Fireflies f : fireflies) f.draw(canvas, fireflyBitmap, sensorX * 0.7f, sensorY * 0.7f, scrollX);
                } else {
                    for (_Bokehs b : bokehses) b.draw(canvas, sensorX, sensorY);
                    for (_Fireflies f : fireflies) f.draw(canvas, fireflyBitmap, sensorX * 0.7f, sensorY * 0.7f);
                }
            } else {
                if (scrollingEnable) {
                    for (_Bokehs b : bokehses) b.draw(canvas, scrollX);
                    for (_Fireflies f : fireflies) f.draw(canvas, fireflyBitmap, scrollX);
                } else {
                    for (_Bokehs b : bokehses) b.draw(canvas);
                    for (_Fireflies f : fireflies) f.draw(canvas, fireflyBitmap);
                }
            }
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            super.onTouchEvent(event);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            // The size is stored first because setData sizes the bitmap from screenWidth and
            // screenHeight.
            screenWidth = width;
            screenHeight = height;

            updateVariable();

            setData();

            // setData has just replaced sensorManager with a fresh instance, so the sensor must be
            // registered again.
            if (parallaxEnable)
                sensorManager.registerSensor();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            if (visible) {
                isSurfaceOK = true;
                handler.post(runnable);
                if (parallaxEnable) sensorManager.registerSensor();
            } else {
                isSurfaceOK = false;
                handler.removeCallbacks(runnable);
                if (parallaxEnable) sensorManager.unRegisterSensor();
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            prefs.unregisterOnSharedPreferenceChangeListener(this);
            handler.removeCallbacks(runnable);
            if (parallaxEnable) sensorManager.unRegisterSensor();
        }

        void updateVariable() {
            fps = prefs.getInt("FPS", 16);
            bgNum = prefs.getInt("BG_NUM", 0);
            parallaxEnable = prefs.getBoolean("PARALLAX_ENABLE", true);
            scrollingEnable = prefs.getBoolean("SCROLLING_ENABLE", true);
            effectEnable = prefs.getBoolean("FIREFLY_ENABLE", true);
        }

        void setData() {
            // The old manager is unregistered before it is replaced, so its listener does not stay
            // attached.
            if (sensorManager != null) sensorManager.unRegisterSensor();
            sensorManager = new SensorManager(nWallpaperService.this);

            // Bitmap
            if (parallaxEnable) addedBounds = 200;
            else addedBounds = 0;
            layer0Bitmap = BitmapManager.getBitmapFromResource(nWallpaperService.this, "bg0" + bgNum, "drawable",
                    screenWidth + addedBounds, screenHeight + addedBounds, Bitmap.Config.ARGB_8888);
            // Horizontal room for scrolling beyond the screen and the parallax margin. Example:
            // bitmap 2000 wide, addedBounds 200, screen 1080 gives 720.
            scrollingMargin = layer0Bitmap.getWidth() - addedBounds - screenWidth;
            // Centers the bitmap on the screen. Example: screen 1080 and bitmap 1280 give 540 -
            // 640 = -100, so it overhangs 100 px on each side.
            bgX = (screenWidth / 2) - (layer0Bitmap.getWidth() / 2);
            bgY = (screenHeight / 2) - (layer0Bitmap.getHeight() / 2);

            // Effect
            if (effectEnable) {
                // In scroll mode the effects spread over the bitmap size minus twice addedBounds;
                // otherwise they cover only the screen.
                if (scrollingEnable) {
                    _Fireflies.setScreenSize(layer0Bitmap.getWidth() - addedBounds * 2, layer0Bitmap.getHeight() - addedBounds * 2);
                    _Bokehs.setScreenSize(layer0Bitmap.getWidth() - addedBounds * 2, layer0Bitmap.getHeight() - addedBounds * 2);
                } else {
                    _Fireflies.setScreenSize(screenWidth, screenHeight);
                    _Bokehs.setScreenSize(screenWidth, screenHeight);
                }

                fireflyBitmap = _Fireflies.loadBitmap(nWallpaperService.this);

                fireflies = new ArrayList<>();
                bokehses = new ArrayList<>();
                // Scroll mode creates more objects (38 fireflies and 10 bokehs versus 20 and 6)
                // for the larger area.
                if (scrollingEnable) {
                    for (int i=0; i<38; i++) fireflies.add(new _Fireflies());
                    for (int i=0; i<10; i++) bokehses.add(new _Bokehs());
                } else {
                    for (int i=0; i<20; i++) fireflies.add(new _Fireflies());
                    for (int i=0; i<6; i++) bokehses.add(new _Bokehs());
                }
            }
        }

        /**
         * Any key change reloads every setting and rebuilds the bitmap and effects. The new sensor
         * manager is registered only while the surface is ready.
         */
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            updateVariable();
            setData();
            if (parallaxEnable && isSurfaceOK) sensorManager.registerSensor();
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            isSurfaceOK = true;
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            isSurfaceOK = false;
        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset,
                                     float xOffsetStep, float yOffsetStep,
                                     int xPixelOffset, int yPixelOffset) {
            super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
            // Stores the offset only; the next update turns it into pixels through getScrollX.
            mOffset = xOffset;
        }

        /**
         * Maps the launcher's 0..1 page offset onto the scrolling margin, shifted left by half of
         * addedBounds. Example: bitmap 2000 px wide, screen 1080, addedBounds 200, so
         * scrollingMargin is 720; at offset 0.5, scrollX = -360 - 100 = -460.
         */
        float getScrollX() {
            if (layer0Bitmap != null)
                scrollX = (scrollingMargin * -mOffset) - (addedBounds / 2);
            else scrollX = 0;
            return scrollX;
        }
    }
}
