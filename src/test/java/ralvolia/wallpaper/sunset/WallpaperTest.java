/*
 * Runs nWallpaperService through PhoneScreen the way the wallpaper host would, and checks each
 * result by reading the text history that Robolectric records for the drawing bitmap. show commits
 * the preferences and then starts an engine. idle advances the main looper so that frames get
 * drawn, and lastBackground and frames parse what was drawn. Sensor events go through the shadow
 * sensor manager, which holds the single accelerometer added in setUp.
 */
package ralvolia.wallpaper.sunset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** nWallpaperService run as the wallpaper host runs it, on a 300 x 1000 screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhoneScreen.class)
public class WallpaperTest {
    /**
     * In a match, group 1 is the background's name and groups 2 and 3 are the second coordinate
     * pair; the first pair is matched but not kept.
     */
    private static final Pattern BACKGROUND = Pattern.compile("drawable/(bg0\\d) at \\(\\d+,\\d+\\) at \\((-?\\d+),(-?\\d+)\\)");
    private SharedPreferences prefs;
    private ShadowSensorManager sensors;
    private Sensor accelerometer;
    private WallpaperService.Engine engine;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        prefs = context.getSharedPreferences("WALLPAPER_PREFS", Context.MODE_PRIVATE);
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors = shadowOf((android.hardware.SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
        sensors.addSensor(accelerometer);
    }

    private void show(boolean parallax, boolean scrolling, boolean effect) {
        prefs.edit().putInt("BG_NUM", 3).putInt("FPS", 20).putBoolean("PARALLAX_ENABLE", parallax)
                .putBoolean("SCROLLING_ENABLE", scrolling).putBoolean("FIREFLY_ENABLE", effect).commit();
        engine = PhoneScreen.showWallpaper(300, 1000);
    }

    private void idle(int millis) {
        // The main looper is paused, so any posted frame task runs only when this moves its clock
        // forward by millis.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private String drawn() {
        // Every lockCanvas wraps the same bitmap, so this description accumulates the draw calls
        // of all frames, not only the latest one.
        return shadowOf(PhoneScreen.pixels).getDescription();
    }

    /** The background of the last frame and where it was drawn, as "bg03 -131,0". */
    private String lastBackground() {
        Matcher m = BACKGROUND.matcher(drawn());
        String last = "none";
        while (m.find()) last = m.group(1) + " " + m.group(2) + "," + m.group(3);
        return last;
    }

    private int frames() {
        // Each frame draws one background, so the piece count minus one gives the frame count,
        // e.g. a history holding "drawable/bg0" twice splits into 3 pieces, giving 2.
        return drawn().split("drawable/bg0").length - 1;
    }

    @Test
    public void drawsStoredBackgroundWithEffectsAtFpsUntilHidden() {
        show(false, false, true);
        idle(100);
        // 300 x 1000 covered by the 90 x 160 background: 562 x 1000, centred.
        assertEquals("bg03 -131,0", lastBackground());
        assertEquals(6, frames());
        assertTrue(drawn().contains("drawable/firefly"));
        assertTrue(shadowOf(PhoneScreen.frame).getCirclePaintHistoryCount() > 0);

        engine.onVisibilityChanged(false);
        idle(100);
        // The count has not moved since the engine was hidden, so no frame was drawn while it was
        // invisible.
        assertEquals(6, frames());
    }

    @Test
    public void backgroundMovesWithParallaxAndScrolling() {
        boolean[][] cases = {{true, true}, {true, false}, {false, true}, {false, false}};
        // With parallax the background covers 500 x 1200 (675 x 1200 drawn, margin 175), without
        // it 300 x 1000 (562 x 1000, margin 262); the accelerometer moves it by 30, 20.
        String[] expected = {"bg03 -105,-80", "bg03 -157,-80", "bg03 -52,0", "bg03 -131,0"};
        for (int i = 0; i < cases.length; i++) {
            show(cases[i][0], cases[i][1], false);
            engine.onOffsetsChanged(0.2f, 0, 0.25f, 0, 0, 0);
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer).setValues(new float[] {2, -1, 9.8f}).build());
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer).setValues(new float[] {4, -3, 9.8f}).build());
            idle(20);
            assertEquals("parallax " + cases[i][0] + ", scrolling " + cases[i][1], expected[i], lastBackground());
            // Ends this case's engine before the next iteration shows a fresh one.
            engine.onDestroy();
        }
    }

    @Test
    public void sensorListensOnlyWhileVisibleWithParallax() {
        show(true, false, false);
        assertEquals(1, sensors.getListeners().size());
        // A preference change while visible must not add a second listener.
        prefs.edit().putInt("FPS", 33).commit();
        assertEquals(1, sensors.getListeners().size());
        engine.onVisibilityChanged(false);
        assertEquals(0, sensors.getListeners().size());
        engine.onVisibilityChanged(true);
        engine.onDestroy();
        // After hiding and showing again, destroying the engine leaves no listener behind.
        assertEquals(0, sensors.getListeners().size());

        show(false, true, true);
        // With parallax off, even a visible engine registers no listener.
        assertEquals(0, sensors.getListeners().size());
    }

    @Test
    public void prefsChangeReloadsBackgroundAndEffects() {
        show(false, true, true);
        idle(20);
        prefs.edit().putInt("BG_NUM", 7).putBoolean("FIREFLY_ENABLE", false).putBoolean("SCROLLING_ENABLE", false).commit();
        // Snapshot of the history so far, so after holds only the draws made once the new settings
        // apply.
        String before = drawn();
        idle(40);
        String after = drawn().substring(before.length());
        assertEquals("bg07 -131,0", lastBackground());
        assertTrue(!after.contains("firefly"));
    }
}
