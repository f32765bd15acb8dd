/*
 * Draws a localized lock message centred on the screen. Its position is measured once, in the
 * constructor, from the text bounds at size 32.
 */
package ralvolia.wallpaper.sunset;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

class _LockEffect {

    private int x, y;
    private Paint paint;
    private String text;

    _LockEffect(Context context, int screenWidth, int screenHeight)
    {

        text = context.getString(R.string.lock_text);

        Rect bounds = new Rect();


        paint = new Paint();

        paint.setColor(Color.WHITE);
        paint.setTextSize(32);
        paint.setShadowLayer(2, 2, 2, Color.parseColor("#90000000"));
        paint.setAntiAlias(true);

        paint.getTextBounds(text, 0, text.length(), bounds);
        int w = bounds.width();
        int h = bounds.height();
        x = screenWidth/2 - w/2;
        // drawText treats y as the baseline, so adding half the text height centres the glyphs
        // roughly. For x, a 200-wide text on a 1080-wide screen gets x = 440.
        y = screenHeight/2 + h/2;

    }

    void draw(Canvas canvas)
    {
        canvas.drawText(text, x, y, paint);
    }
}
