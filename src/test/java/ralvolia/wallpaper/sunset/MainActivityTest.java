package ralvolia.wallpaper.sunset;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class MainActivityTest {
    @Test
    public void opensWithThirteenRows() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.main_list);
        assertEquals(13, list.getAdapter().getCount());
        assertEquals(13, list.getChildCount());
        for (int i = 0; i < 13; i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.text);
            TextView s = list.getChildAt(i).findViewById(R.id.separator_text);
            System.out.println(i + " " + t.getText() + " | " + s.getText());
        }
    }
}
