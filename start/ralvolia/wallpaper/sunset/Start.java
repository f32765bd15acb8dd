package ralvolia.wallpaper.sunset;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;

import filehost.FileHost;

/**
 * The start: Robolectric stands in for the phone, and this runner does the host's part and no
 * more. Android's launcher opens MainActivity; the wallpaper host runs nWallpaperService on a
 * phone-sized surface for a few frames. It prints the rows of the settings screen and saves
 * target/settings.png and target/wallpaper.png. The stand-in file host serves a sample list.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi", shadows = PhoneScreen.class)
public class Start {
    private static final int WIDTH = 720, HEIGHT = 1560;

    @Test
    public void start() throws Exception {
        FileHost fileHost = new FileHost(sampleFiles());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.main_list);
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView text = row.findViewById(R.id.text), header = row.findViewById(R.id.separator_text);
            System.out.println("row " + i + ": " + (header.getVisibility() == View.VISIBLE ? "[" + header.getText() + "]"
                    : row.findViewById(R.id.item_parent).getVisibility() == View.VISIBLE ? text.getText() : "(cover image)"));
        }
        View screen = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        save(shot, "target/settings.png");

        WallpaperService.Engine engine = PhoneScreen.showWallpaper(WIDTH, HEIGHT);
        engine.onOffsetsChanged(0.5f, 0, 0.25f, 0, 0, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        save(PhoneScreen.pixels, "target/wallpaper.png");
        engine.onVisibilityChanged(false);
        fileHost.stop();
    }

    /** A list of three apps, this one among them, and an image for each of the others. */
    private static File sampleFiles() throws IOException {
        File folder = Files.createTempDirectory("filehost").toFile();
        Files.writeString(new File(folder, "FILE_ID_PLACEHOLDER").toPath(), "{\"interesting_app\": ["
                + "{\"package_name\": \"ralvolia.wallpaper.sunset\", \"app_name\": \"This app\", \"img_id\": \"img0\"},"
                + "{\"package_name\": \"com.example.first\", \"app_name\": \"First app\", \"img_id\": \"img1\"},"
                + "{\"package_name\": \"com.example.second\", \"app_name\": \"Second app\", \"img_id\": \"img2\"}]}");
        for (int i = 1; i < 3; i++)
            Files.copy(new File("src/main/res/drawable-nodpi/bg0" + (i + 4) + ".png").toPath(), new File(folder, "img" + i).toPath());
        return folder;
    }

    private static void save(Bitmap bitmap, String path) throws IOException {
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + path);
    }
}
