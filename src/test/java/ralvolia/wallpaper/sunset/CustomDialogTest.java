/*
 * Drives each CustomDialog show method against a live MainActivity under Robolectric, then reads
 * the dialog back through its view ids. Button, image and list callbacks all append words to one
 * shared StringBuilder, so a single string compare checks which callbacks fired and in what order.
 * Each show call opens a new dialog, and the helpers only look at the latest one, so a test that
 * opens several dialogs reads only the last. Colour checks assume the tested views have a plain
 * ColorDrawable background.
 */
package ralvolia.wallpaper.sunset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Each CustomDialog form, called from the app's activity as the rest of the app would. */
@RunWith(RobolectricTestRunner.class)
public class CustomDialogTest {
    private MainActivity activity;
    /**
     * JUnit builds a new test instance for each test method, so the log starts empty in every
     * test; each word is followed by a space, so two clicks read as "image cancel ".
     */
    private final StringBuilder calls = new StringBuilder();
    private final CustomDialog.DialogClickListener clicks = new CustomDialog.DialogClickListener() {
        public void onImageClick() { calls.append("image "); }
        public void onCancelClick() { calls.append("cancel "); }
        public void onNegativeClick() { calls.append("negative "); }
        public void onPositiveClick() { calls.append("positive "); }
    };
    /**
     * Logs the picked position after the word "pick", so picks from three dialogs read as "pick 3
     * pick 1 pick 0 ".
     */
    private final CustomDialog.DialogListClickListener picks = position -> calls.append("pick ").append(position).append(' ');

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static Dialog shown() {
        // Returns whichever dialog was shown last, so after a second show call the earlier dialog
        // can no longer be reached through these helpers.
        return ShadowDialog.getLatestDialog();
    }

    private static View view(int id) {
        return shown().findViewById(id);
    }

    private static String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private static int color(View v) {
        // Throws ClassCastException unless the view's background is a ColorDrawable.
        return ((ColorDrawable) v.getBackground()).getColor();
    }

    @Test
    public void plainDialogHidesEmptyPartsAndReportsButtons() {
        // The empty message and negative texts are expected to hide those views rather than show
        // them blank.
        new CustomDialog().showDialog(activity, "Title", R.drawable.cover_rate, "", "Cancel", "", "OK", clicks);
        assertEquals("Title", text(R.id.title_text));
        assertEquals(View.GONE, view(R.id.message_text).getVisibility());
        assertEquals(View.GONE, view(R.id.negative_button).getVisibility());
        view(R.id.image_view).performClick();
        view(R.id.cancel_button).performClick();
        view(R.id.positive_button).performClick();
        assertEquals("image cancel positive ", calls.toString());
        // Cancel and positive clicks are reported but leave this dialog open, unlike a list pick.
        assertTrue(shown().isShowing());
    }

    @Test
    public void listDialogReportsPickAndCloses() {
        new CustomDialog().showListViewDialog(activity, 1, "List", new String[] {"a", "b", "c"},
                new int[] {R.drawable.ic_share, R.drawable.ic_rate, R.drawable.ic_more}, false, picks);
        ListView list = (ListView) view(R.id.list_view);
        // Builds row 1 straight from the adapter, whatever the ListView itself has laid out.
        View row = list.getAdapter().getView(1, null, list);
        // With the boolean argument false, rows hide their radio button but still show their icon.
        assertEquals(View.GONE, row.findViewById(R.id.check_radio_button).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.icon_image).getVisibility());
        shadowOf(list).performItemClick(2);
        assertEquals("pick 2 ", calls.toString());
        // A pick both reports its position and dismisses the dialog.
        assertFalse(shown().isShowing());
    }

    @Test
    public void seekBarDialogShiftsRangeOntoBarAndBack() {
        new CustomDialog().showSeekBarDialog(activity, 10, 60, 25, "Speed", true, "px", "Done",
                new CustomDialog.DialogSeekBarListener() {
                    public void onProgressChanged(int curProgress) { calls.append(curProgress).append(' '); }
                    public void onStopTracking() { calls.append("stop "); }
                    public void onButtonClick() { calls.append("done "); }
                });
        SeekBar bar = (SeekBar) view(R.id.seek_bar);
        // The bar starts at 0, so the range 10 to 60 becomes max 60 - 10 = 50, and the start value
        // 25 becomes progress 25 - 10 = 15.
        assertEquals(50, bar.getMax());
        assertEquals(15, bar.getProgress());
        assertEquals("px", text(R.id.progress_value_text));
        bar.setProgress(30);
        view(R.id.positive_button).performClick();
        // Progress 30 is reported shifted back as 30 + 10 = 40; setProgress involves no touch, so
        // no stop event is logged before "done".
        assertEquals("40 done ", calls.toString());
    }

    @Test
    public void colorCreatorKeepsBarsHexAndColourTogether() {
        int[] reported = new int[1];
        new CustomDialog().showColorCreatorDialog(activity, "Colour", 0x80FF8000, true, c -> reported[0] = c);
        EditText hex = (EditText) view(R.id.color_code_text);
        // With alpha on, the code has eight hex digits with alpha first, and each bar holds one
        // channel, so red 0xFF reads 255.
        assertEquals("80FF8000", hex.getText().toString());
        assertEquals(255, ((SeekBar) view(R.id.red_seek_bar)).getProgress());
        ((SeekBar) view(R.id.green_seek_bar)).setProgress(0x40);
        // Moving the green bar to 0x40 rewrote the hex code, the decimal label (0x40 = 64) and the
        // preview colour together.
        assertEquals("80FF4000", hex.getText().toString());
        assertEquals("64", text(R.id.green_value_text));
        assertEquals(0x80FF4000, color(view(R.id.color_view)));

        hex.setText("00FF00");
        // The code is applied on the Done action; the six-digit "00FF00" gets full alpha 255 and
        // is rewritten as "FF00FF00".
        hex.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(255, ((SeekBar) view(R.id.alpha_seek_bar)).getProgress());
        assertEquals(0, ((SeekBar) view(R.id.red_seek_bar)).getProgress());
        assertEquals("FF00FF00", hex.getText().toString());

        hex.setText("nonsense");
        hex.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Text that is not hex is dropped, and the field returns to the last valid code.
        assertEquals("FF00FF00", hex.getText().toString());
        view(R.id.positive_button).performClick();
        // Positive reports the current colour 0xFF00FF00, which equals Color.GREEN, and closes the
        // dialog.
        assertEquals(Color.GREEN, reported[0]);
        assertFalse(shown().isShowing());

        new CustomDialog().showColorCreatorDialog(activity, "Colour", 0x80FF8000, false, c -> reported[0] = c);
        // Without alpha, the alpha row is hidden, the code has six digits, and the colour comes
        // back opaque: 0x80FF8000 is reported as 0xFFFF8000.
        assertEquals(View.GONE, view(R.id.alpha_parent).getVisibility());
        assertEquals("FF8000", text(R.id.color_code_text));
        view(R.id.positive_button).performClick();
        assertEquals(0xFFFF8000, reported[0]);
    }

    @Test
    public void colourListsShowTheirColoursAndReportPicks() {
        new CustomDialog().showColorPaletteDialog(activity, 9, "Palette", picks);
        ListView list = (ListView) view(R.id.list_view);
        // The palette lists ten colour sets, and the first argument, 9, marks the checked set.
        assertEquals(10, list.getCount());
        View set9 = list.getAdapter().getView(9, null, list);
        String[] colours = activity.getResources().getStringArray(R.array.set9);
        // The sixth swatch of set 9 carries entry 5 of the set9 string array, parsed as a colour.
        assertEquals(Color.parseColor(colours[5]), color(set9.findViewById(R.id.preview_color6)));
        assertTrue(((RadioButton) set9.findViewById(R.id.check_radio_button)).isChecked());
        shadowOf(list).performItemClick(3);
        assertFalse(shown().isShowing());

        new CustomDialog().showCustomizingColorSetDialog(activity, "Colours", new String[] {"Sky", "Sea"},
                new int[] {0x11223344, Color.BLUE}, picks);
        list = (ListView) view(R.id.list_view);
        View sky = list.getAdapter().getView(0, null, list);
        assertEquals("Sky", ((TextView) sky.findViewById(R.id.text)).getText().toString());
        // Swatches ignore the stored alpha: 0x11223344 is shown as 0xFF223344.
        assertEquals(0xFF223344, color(sky.findViewById(R.id.color_view)));
        shadowOf(list).performItemClick(1);
        // Unlike the palette, this list stays open after a pick.
        assertTrue(shown().isShowing());

        new CustomDialog().showSetBgColorDialog(activity, "Background", 1, new int[] {Color.RED, Color.GRAY}, picks);
        list = (ListView) view(R.id.list_view);
        View gray = list.getAdapter().getView(1, null, list);
        assertEquals(Color.GRAY, color(gray.findViewById(R.id.preview_color)));
        assertTrue(((RadioButton) gray.findViewById(R.id.check_radio_button)).isChecked());
        shadowOf(list).performItemClick(0);
        // The log holds one pick from each of the three dialogs, in the order the dialogs were
        // made.
        assertEquals("pick 3 pick 1 pick 0 ", calls.toString());
    }

    @Test
    public void editTextDialogReportsTextOnDone() {
        new CustomDialog().showEditTextDialog(activity, "Name", "old", "hint",
                text -> calls.append(text));
        EditText edit = (EditText) view(R.id.edit_text);
        assertEquals("hint", edit.getHint().toString());
        edit.setText("new");
        // Done reports the field's current text rather than the initial "old", and closes the
        // dialog.
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("new", calls.toString());
        assertFalse(shown().isShowing());
    }

    @Test
    public void adsDialogShowsDrawableOrUrlImage() {
        new CustomDialog().showAdsDialog(activity, "Ad", R.drawable.cover_rate, 150, "Message", "No", "Yes", clicks);
        ImageView image = (ImageView) view(R.id.image_view);
        // The height argument becomes the image's layout height.
        assertEquals(150, image.getLayoutParams().height);
        assertEquals(R.drawable.cover_rate, shadowOf(image.getDrawable()).getCreatedFromResId());
        image.performClick();
        view(R.id.negative_button).performClick();
        assertEquals("image negative ", calls.toString());

        new CustomDialog().showAdsDialog(activity, "Ad", "https://docs.google.com/uc?id=none", 120, "Message", "No", "Yes", clicks);
        image = (ImageView) view(R.id.image_view);
        assertEquals(120, image.getLayoutParams().height);
        // For a URL, the image shows the cover_more_app drawable right after the dialog opens.
        assertEquals(R.drawable.cover_more_app, shadowOf(image.getDrawable()).getCreatedFromResId());

        new CustomDialog().showAdsDialog(activity, "Ad", "", 120, "Message", "No", "Yes", clicks);
        // An empty URL hides the image view.
        assertEquals(View.GONE, view(R.id.image_view).getVisibility());
    }
}
