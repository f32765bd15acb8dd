/*
 * Exercises the app's helper classes through a live MainActivity under Robolectric: a custom
 * toast, the purchase manager, the gallery pick and its file path lookup, the preference and
 * format helpers in AppManager, and list rows bound by ItemList. Toasts are read back through
 * ShadowToast, and started activities and permission requests through ShadowActivity. A small
 * ContentProvider registered in the test answers the media store query. A single inflated row view
 * is reused for every ItemList type, which checks that initItem resets the parts an earlier item
 * showed.
 */
package ralvolia.wallpaper.sunset;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** CustomToast, PurchaseManager, AppManager and ItemList, called from the app's activity. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    private MainActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static View toastView() {
        // Reads the custom view of the latest toast, which holds the text, the icon and the
        // background.
        return ShadowToast.getLatestToast().getView();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void toastShowsIconTextAndColours() {
        CustomToast toast = new CustomToast(activity);
        toast.setIcon(R.drawable.ic_error);
        toast.setText("Saved");
        toast.setTextColor(Color.YELLOW);
        toast.setBgColor(Color.BLUE);
        toast.showToast();
        assertEquals("Saved", text(toastView(), R.id.text_view));
        assertEquals(Color.YELLOW, ((TextView) toastView().findViewById(R.id.text_view)).getCurrentTextColor());
        assertEquals(Color.BLUE, ((ColorDrawable) toastView().getBackground()).getColor());
        assertEquals(R.drawable.ic_error, shadowOf(((ImageView) toastView().findViewById(R.id.image_view)).getDrawable()).getCreatedFromResId());

        // An icon id of 0 hides the image.
        toast.setIcon(0);
        toast.showToast();
        assertEquals(View.GONE, toastView().findViewById(R.id.image_view).getVisibility());
    }

    @Test
    public void purchaseStaysUnpaid() {
        PurchaseManager purchases = new PurchaseManager(activity);
        assertFalse(purchases.isProVersion());
        SharedPreferences version = activity.getSharedPreferences("VERSION_PREFS", Context.MODE_PRIVATE);
        // Creating the manager already writes IS_PRO_USER as false; getAll is used so that a
        // missing key fails instead of falling back to a default.
        assertEquals(false, version.getAll().get("IS_PRO_USER"));
        purchases.launchPurchase();
        assertEquals("Purchase failed", text(toastView(), R.id.text_view));
        // The failure toast uses the background colour #ffc107.
        assertEquals(Color.parseColor("#ffc107"), ((ColorDrawable) toastView().getBackground()).getColor());
        // Request code 1001 is claimed as a purchase result even when cancelled; the gallery's
        // PICK_IMAGE code is not.
        assertTrue(purchases.isHandleActivityResult(1001, Activity.RESULT_CANCELED, null));
        assertFalse(purchases.isHandleActivityResult(AppManager.PICK_IMAGE, Activity.RESULT_OK, null));
        purchases.disposeHelper();
    }

    /** The gallery pick among the activities started for a result, or null. */
    private ShadowActivity.IntentForResult galleryPick() {
        ShadowActivity.IntentForResult started, pick = null;
        // Drains every activity started for a result and keeps the last pick intent, so other
        // starts do not matter; the queue is empty afterwards.
        while ((started = shadowOf(activity).getNextStartedActivityForResult()) != null)
            if (Intent.ACTION_PICK.equals(started.intent.getAction())) pick = started;
        return pick;
    }

    @Test
    public void galleryPickAsksPermissionOrExplains() {
        AppManager.checkForPermissionOpenGallery(activity);
        // The first call asks for READ_EXTERNAL_STORAGE and still starts a pick for images of any
        // type, under PICK_IMAGE.
        assertArrayEquals(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        ShadowActivity.IntentForResult pick = galleryPick();
        assertEquals(AppManager.PICK_IMAGE, pick.requestCode);
        assertEquals("image/*", pick.intent.getType());

        // Once a rationale is due, no pick is started and a toast explains the permission.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        AppManager.checkForPermissionOpenGallery(activity);
        assertNull(galleryPick());
        assertEquals("The gallery needs permission to read your images.", ShadowToast.getTextOfLatestToast());
    }

    /** The media store's answer: the DATA column of a picked image. */
    public static class Images extends ContentProvider {
        public boolean onCreate() { return true; }
        /**
         * Answers one DATA row whose path is built from the URI's last segment, so media id 7
         * gives "/sdcard/Pictures/7.png"; id "0" gets an empty cursor.
         */
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            if (!"0".equals(uri.getLastPathSegment())) cursor.addRow(new Object[] {"/sdcard/Pictures/" + uri.getLastPathSegment() + ".png"});
            return cursor;
        }
        public String getType(Uri uri) { return "image/png"; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void filePathOfPickedImageOnlyForItsResult() {
        Robolectric.setupContentProvider(Images.class, MediaStore.AUTHORITY);
        Intent picked = new Intent().setData(Uri.parse("content://media/external/images/media/7"));
        assertEquals("/sdcard/Pictures/7.png", AppManager.getFilePath(activity, AppManager.PICK_IMAGE, Activity.RESULT_OK, picked));
        // A cancelled result, a foreign request code and a null intent each give an empty string.
        assertEquals("", AppManager.getFilePath(activity, AppManager.PICK_IMAGE, Activity.RESULT_CANCELED, picked));
        assertEquals("", AppManager.getFilePath(activity, 3, Activity.RESULT_OK, picked));
        assertEquals("", AppManager.getFilePath(activity, AppManager.PICK_IMAGE, Activity.RESULT_OK, null));
        // No row for the picked image, and no provider at all (a null cursor).
        assertEquals("", AppManager.getFilePath(activity, AppManager.PICK_IMAGE, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/0"))));
        assertEquals("", AppManager.getFilePath(activity, AppManager.PICK_IMAGE, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://gone/images/7"))));
    }

    @Test
    public void prefsArraysHexFpsAndResources() {
        SharedPreferences prefs = activity.getSharedPreferences("COLORS", Context.MODE_PRIVATE);
        AppManager.storeIntArray(prefs, "COUNT", "COLOR_", new int[] {3, 1, 4});
        // Reading four entries where three were stored pads the array with 0, and COUNT then reads
        // 4, so the read also stores the requested count.
        assertArrayEquals(new int[] {3, 1, 4, 0}, AppManager.getIntArrayFromPrefs(prefs, "COUNT", "COLOR_", 4));
        assertEquals(4, prefs.getInt("COUNT", 0));

        // With alpha the code has eight digits; without alpha only the low six are kept.
        assertEquals("80123456", AppManager.convertIntToHex(0x80123456, true));
        assertEquals("123456", AppManager.convertIntToHex(0x80123456, false));

        String[] labels = AppManager.getFpsText();
        for (int i = 0; i < labels.length; i++) {
            // convertFps works both ways: an index gives a frame delay in milliseconds, and that
            // delay gives the index back; the delay is 1000 divided by the label's leading number.
            int delay = AppManager.convertFps(i);
            assertEquals(i, AppManager.convertFps(delay));
            assertEquals(1000 / Integer.parseInt(labels[i].split(" ")[0]), delay);
        }
        assertEquals(16, AppManager.convertFps(7));

        assertEquals(R.drawable.bg03, AppManager.getResource(activity, "drawable", "bg03"));
        assertEquals(R.array.set9, AppManager.getResource(activity, "array", "set9"));
        // A name with no matching resource gives 0.
        assertEquals(0, AppManager.getResource(activity, "drawable", "bg10"));
    }

    @Test
    public void itemRowsOfEveryType() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        FrameLayout parent = new FrameLayout(activity);
        ItemList button = new ItemList(ItemList.BUTTON, R.drawable.ic_share, "Share", "with friends");
        // Only the button item's row is inflated; every later item binds into this same view.
        View row = button.getItemView(parent, inflater);
        button.initItem(row);
        assertEquals("with friends", text(row, R.id.sub_text));
        // A button row keeps its switch hidden.
        assertEquals(View.GONE, row.findViewById(R.id.switch_button).getVisibility());
        button.setIcon(R.drawable.ic_rate);
        // An empty subtext hides the subtext view at the next initItem.
        button.setSubText("");
        button.initItem(row);
        assertEquals(R.drawable.ic_rate, shadowOf(((ImageView) row.findViewById(R.id.icon_view)).getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, row.findViewById(R.id.sub_text).getVisibility());

        ItemList toggle = new ItemList(ItemList.SWITCH, 0, "Parallax");
        toggle.setSwitchChecked(true);
        // A switch item with icon 0 shows the switch and hides the icon.
        toggle.initItem(row);
        Switch widget = row.findViewById(R.id.switch_button);
        assertEquals(View.VISIBLE, widget.getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.icon_view).getVisibility());
        toggle.setSwitchChecked(false);
        // Once initItem has bound the row, setSwitchChecked updates the widget directly, without
        // another initItem.
        assertFalse(widget.isChecked());

        ItemList image = new ItemList(ItemList.IMAGE, R.drawable.cover_home, "");
        image.setImageHeight(120);
        image.initItem(row);
        assertEquals(120, row.findViewById(R.id.image_view).getLayoutParams().height);
        // An image item hides the regular item layout and takes its height from setImageHeight.
        assertEquals(View.GONE, row.findViewById(R.id.item_parent).getVisibility());

        ItemList header = new ItemList(ItemList.SEPARATOR, 0, "Credit");
        header.initItem(row);
        assertEquals("Credit", text(row, R.id.separator_text));
        assertEquals(View.GONE, row.findViewById(R.id.image_view).getVisibility());
        // set replaces the type, icon and text together; an empty separator text hides the
        // separator label.
        header.set(ItemList.SEPARATOR, 0, "");
        header.initItem(row);
        assertEquals(View.GONE, row.findViewById(R.id.separator_text).getVisibility());

        button.setVisible(false);
        button.initItem(row);
        // An invisible item hides every part of the row, including the divider.
        for (int id : new int[] {R.id.item_parent, R.id.separator_text, R.id.image_view, R.id.divider})
            assertEquals(View.GONE, row.findViewById(id).getVisibility());
    }
}
