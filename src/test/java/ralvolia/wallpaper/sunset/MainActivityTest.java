/*
 * Opens MainActivity as the launcher does and taps its settings rows, then checks the resulting
 * dialogs, intents, toasts and SharedPreferences. A TemporaryFolder served by FileHost stands as
 * the remote source of the promoted-app list and its images, so the back press can be tried with a
 * full list, an empty list, a missing file or no host. AsyncTasks run inline, and AppCredit's
 * static lists are cleared before each test, so every activity fetches the list afresh before back
 * is pressed. The tested settings are written on pause.
 */
package ralvolia.wallpaper.sunset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import filehost.FileHost;

/** The settings screen, opened as the launcher opens it; rows are tapped through the list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class MainActivityTest {
    /**
     * Each test gets a fresh host directory, removed afterwards.
     */
    @Rule
    public TemporaryFolder hostFolder = new TemporaryFolder();
    private FileHost fileHost;
    private SharedPreferences prefs;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // The preference file where MainActivity keeps the settings tested here.
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("WALLPAPER_PREFS", Context.MODE_PRIVATE);
        // A new process: no list fetched yet. The fetch runs at once, so back sees its outcome.
        for (String list : new String[] {"appNameList", "packageNameList", "imageList"})
            ReflectionHelpers.setStaticField(AppCredit.class, list, null);
        // Makes AsyncTask work run on the calling thread, so the list fetch finishes inside setup.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Destroys a loader set up by an earlier test, so this activity initialises its own.
        if (ImageLoader.getInstance().isInited()) ImageLoader.getInstance().destroy();
        // The default list has this app and one other app, whose image id "other" names the bg05
        // copy in the host folder.
        listOnHost(OWN_ENTRY + ",{\"package_name\": \"com.example.other\", \"app_name\": \"Other app\", \"img_id\": \"other\"}");
        Files.copy(new File("src/main/res/drawable-nodpi/bg05.png").toPath(), hostFolder.getRoot().toPath().resolve("other"));
        fileHost = new FileHost(hostFolder.getRoot());
    }

    private static final String OWN_ENTRY =
            "{\"package_name\": \"ralvolia.wallpaper.sunset\", \"app_name\": \"This app\", \"img_id\": \"own\"}";

    private void listOnHost(String entries) throws Exception {
        // Wraps the entries in the JSON object read by the app, under "interesting_app"; an empty
        // string gives an empty array.
        Files.writeString(new File(hostFolder.getRoot(), "FILE_ID_PLACEHOLDER").toPath(), "{\"interesting_app\": [" + entries + "]}");
    }

    @After
    public void tearDown() {
        // Stops the host so the next test can start its own.
        fileHost.stop();
    }

    private void open() {
        // Builds a new activity on each call; tests call open twice to see what a relaunch reads
        // from preferences.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /**
     * getChildAt only returns rows that have been laid out; the tall w360dp-h1200dp screen fits
     * all thirteen rows, so the child index equals the list position.
     */
    private View row(int position) {
        return ((ListView) activity.findViewById(R.id.main_list)).getChildAt(position);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        // Dialog views are looked up through the window's decor view.
        return text(dialog.getWindow().getDecorView(), id);
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void opensWithBannerAndThirteenRows() {
        // Committed before open, so the activity reads it when it is created.
        prefs.edit().putBoolean("PARALLAX_ENABLE", false).commit();
        open();
        assertTrue(activity.findViewById(R.id.ad_view) instanceof AdView);
        assertEquals(13, ((ListView) activity.findViewById(R.id.main_list)).getChildCount());
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.image_view).getVisibility());
        String[] texts = {"", "Set wallpaper", "Settings", "Background", "Parallax", "Scrolling", "Effect",
                "FPS", "Credit", "Share", "Rate", "More apps", "About"};
        // Row 0 is the header image, and rows 2 and 8 are separators, so those two are read from
        // separator_text.
        for (int i = 1; i < 13; i++)
            assertEquals(texts[i], text(row(i), i == 2 || i == 8 ? R.id.separator_text : R.id.text));
        assertFalse(((Switch) row(4).findViewById(R.id.switch_button)).isChecked());
        // Scrolling and Effect are on when nothing is stored; Parallax follows the stored false.
        assertTrue(((Switch) row(5).findViewById(R.id.switch_button)).isChecked());
        assertTrue(((Switch) row(6).findViewById(R.id.switch_button)).isChecked());
    }

    @Test
    public void setWallpaperOpensPreviewElseChooserElseToast() {
        open();
        // Makes starting an intent with no resolving activity fail, so with no handler registered
        // the tap ends in the "not found" toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        row(1).performClick();
        assertEquals("Wallpaper chooser not found", ShadowToast.getTextOfLatestToast());

        ResolveInfo handler = new ResolveInfo();
        handler.activityInfo = new ActivityInfo();
        handler.activityInfo.packageName = "android";
        handler.activityInfo.name = "WallpaperPicker";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER), handler);
        // With only the chooser resolvable, the tap opens the chooser and tells the user which
        // entry to select.
        row(1).performClick();
        assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, nextStarted().getAction());
        assertEquals("Please select Live Wallpaper from list", ShadowToast.getTextOfLatestToast());

        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER), handler);
        row(1).performClick();
        Intent preview = nextStarted();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, preview.getAction());
        // The preview intent names this app's nWallpaperService as the wallpaper to show.
        assertEquals(new ComponentName(activity, nWallpaperService.class),
                preview.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
    }

    @Test
    public void backgroundPickIsStoredOnPauseAndCheckedNextTime() {
        open();
        row(3).performClick();
        ListView list = dialog().findViewById(R.id.list_view);
        // Ten backgrounds are listed, with labels numbered from 1; with nothing stored, row 0 is
        // checked.
        assertEquals(10, list.getCount());
        assertEquals("Background 10", text(list.getAdapter().getView(9, null, list), R.id.text));
        assertTrue(((RadioButton) list.getAdapter().getView(0, null, list).findViewById(R.id.check_radio_button)).isChecked());
        shadowOf(list).performItemClick(4);
        assertFalse(dialog().isShowing());
        controller.pause();
        // The pick is kept in memory until pause, which writes its position to BG_NUM.
        assertEquals(4, prefs.getInt("BG_NUM", 0));

        open();
        row(3).performClick();
        list = dialog().findViewById(R.id.list_view);
        assertTrue(((RadioButton) list.getAdapter().getView(4, null, list).findViewById(R.id.check_radio_button)).isChecked());
    }

    @Test
    public void switchTapsFlipAndAreStoredOnPause() {
        open();
        row(4).performClick();
        // A tap anywhere on a switch row flips it, so row 5, tapped twice, ends where it started.
        row(6).performClick();
        row(5).performClick();
        row(5).performClick();
        assertFalse(((Switch) row(4).findViewById(R.id.switch_button)).isChecked());
        assertTrue(((Switch) row(5).findViewById(R.id.switch_button)).isChecked());
        controller.pause();
        assertFalse(prefs.getBoolean("PARALLAX_ENABLE", true));
        assertTrue(prefs.getBoolean("SCROLLING_ENABLE", false));
        // Row 6, Effect, is stored under FIREFLY_ENABLE.
        assertFalse(prefs.getBoolean("FIREFLY_ENABLE", true));
    }

    @Test
    public void fpsPickIsStoredAsItsFrameDelay() {
        // FPS is stored as a frame delay; the stored 20 is matched back to the row at index 3.
        prefs.edit().putInt("FPS", 20).commit();
        open();
        row(7).performClick();
        ListView list = dialog().findViewById(R.id.list_view);
        assertEquals("24 FPS", text(list.getAdapter().getView(5, null, list), R.id.text));
        assertTrue(((RadioButton) list.getAdapter().getView(3, null, list).findViewById(R.id.check_radio_button)).isChecked());
        shadowOf(list).performItemClick(4);
        controller.pause();
        // Picking row 4 stores that row's delay, 33, rather than the index.
        assertEquals(33, prefs.getInt("FPS", 0));
    }

    @Test
    public void shareRateAndMoreAppsSendTheirIntents() {
        open();
        // The store page built from the package name is both shared as text and opened by Rate.
        String storePage = "https://play.google.com/store/apps/details?id=ralvolia.wallpaper.sunset";
        row(9).performClick();
        Intent share = nextStarted();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(storePage, share.getStringExtra(Intent.EXTRA_TEXT));
        row(10).performClick();
        assertEquals(storePage, nextStarted().getDataString());
        row(11).performClick();
        Intent more = nextStarted();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        // More apps opens a market search for the publisher.
        assertEquals("market://search?q=pub:Sample Developer", more.getDataString());
    }

    @Test
    public void aboutShowsInfoUntilOk() {
        open();
        row(12).performClick();
        Dialog about = dialog();
        assertEquals("About", text(about, R.id.title_text));
        assertEquals("©2017 Live Wallpaper v.1.0,\nAll rights reserved.\n\nContact\ndeveloper@example.com",
                text(about, R.id.message_text));
        // The about dialog has no cancel button, and positive closes it.
        assertEquals(View.GONE, about.findViewById(R.id.cancel_button).getVisibility());
        about.findViewById(R.id.positive_button).performClick();
        assertFalse(about.isShowing());
    }

    @Test
    public void backWithoutListLeaves() throws Exception {
        // The host answers 404, then can't be reached at all.
        Files.delete(new File(hostFolder.getRoot(), "FILE_ID_PLACEHOLDER").toPath());
        // With the list file gone the host answers 404, and back finishes the activity with no
        // dialog.
        open();
        activity.onBackPressed();
        assertNull(dialog());
        assertTrue(activity.isFinishing());

        // With the host stopped the fetch cannot connect, and back still finishes.
        fileHost.stop();
        open();
        activity.onBackPressed();
        assertNull(dialog());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backWithListPromotesAnotherAppWithItsImage() throws Exception {
        // Turns rating off, so back can only show the promotion.
        RuntimeEnvironment.getApplication().getSharedPreferences("APP_PREFS", Context.MODE_PRIVATE)
                .edit().putBoolean("RATE_ENABLE", false).commit();
        open();
        activity.onBackPressed();
        Dialog promotion = dialog();
        assertEquals("Other app", text(promotion, R.id.title_text));
        ImageView image = promotion.findViewById(R.id.image_view);
        Drawable placeholder = image.getDrawable();
        // The hosted image loads off the main thread: polls up to 100 times, 20 ms apart, idling
        // the main looper so the result is delivered, until the placeholder drawable is replaced.
        for (int i = 0; i < 100 && image.getDrawable() == placeholder; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The loaded drawable is expected to be 90 pixels wide, and the activity stays open while
        // the dialog shows.
        assertEquals(90, image.getDrawable().getIntrinsicWidth());
        assertFalse(activity.isFinishing());

        promotion.findViewById(R.id.positive_button).performClick();
        // Positive opens the other app's store page, finishes the activity and closes the dialog.
        assertEquals("https://play.google.com/store/apps/details?id=com.example.other", nextStarted().getDataString());
        assertTrue(activity.isFinishing());
        assertFalse(promotion.isShowing());
    }

    /** The credit prompt's coin comes up for the rate dialog, or for another app. */
    private void offerRatingFirst(boolean first) {
        // Replaces the Random inside activity.appCredit so that nextBoolean always returns the
        // given value; true picks the rate dialog.
        ReflectionHelpers.setField(activity.appCredit, "random", new Random() {
            @Override
            public boolean nextBoolean() {
                return first;
            }
        });
    }

    @Test
    public void backWithListMayAskForRatingOnce() throws Exception {
        open();
        offerRatingFirst(true);
        activity.onBackPressed();
        Dialog rate = dialog();
        assertEquals("Rate", text(rate, R.id.title_text));
        assertEquals("Rate now", ((Button) rate.findViewById(R.id.positive_button)).getText().toString());
        rate.findViewById(R.id.positive_button).performClick();
        // Rate now opens this app's own store page, finishes, and turns RATE_ENABLE off for later
        // launches.
        assertEquals("https://play.google.com/store/apps/details?id=ralvolia.wallpaper.sunset", nextStarted().getDataString());
        assertTrue(activity.isFinishing());
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("APP_PREFS", Context.MODE_PRIVATE)
                .getBoolean("RATE_ENABLE", true));

        open();
        offerRatingFirst(true);
        // With rating now off, a true coin still ends in the promotion.
        activity.onBackPressed();
        Dialog promotion = dialog();
        assertNotEquals("Rate", text(promotion, R.id.title_text));
        promotion.findViewById(R.id.negative_button).performClick();
        assertFalse(promotion.isShowing());
        // Negative closes the promotion and starts nothing, yet still finishes the activity.
        assertNull(nextStarted());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backWithNoOtherAppOnlyAsksForRating() throws Exception {
        // An empty list: the coin's promotion side falls back to rating. Only this app, rating off:
        // back leaves.
        listOnHost("");
        open();
        offerRatingFirst(false);
        activity.onBackPressed();
        assertEquals("Rate", text(dialog(), R.id.title_text));

        RuntimeEnvironment.getApplication().getSharedPreferences("APP_PREFS", Context.MODE_PRIVATE)
                .edit().putBoolean("RATE_ENABLE", false).commit();
        // A list holding only this app's own entry leaves nothing to promote.
        listOnHost(OWN_ENTRY);
        open();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
