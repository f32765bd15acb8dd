/*
 * Models one drifting, blurred, pulsing circle drawn with LIGHTEN blending. Each draw overload
 * first advances the circle by one step: leftward motion, slow vertical drift and alpha fade. It
 * then paints the circle, adding any scroll or sensor offset. A circle that passes the left edge
 * is re-randomized past the right edge and reused. setScreenSize must run before construction,
 * because nextInt throws when given a zero size.
 */
package ralvolia.wallpaper.sunset;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import java.util.Random;

class _Bokehs {

    private static final String[] color = { "#FEE479", "#FDBF53", "#FF8867", "#FC5F51", "#FFE200" };

    private int x;
    private int y;
    private int radius;
    private int speed;
    private int alpha;
    /**
     * Milliseconds between one-pixel vertical steps, from 50 to 150 in steps of 10.
     */
    private int yDelayTime;

    private int maxAlpha;
    private int minAlpha;

    private Paint mPaint;
    private Random random;

    private static int screenWidth;
    private static int screenHeight;

    private boolean isStartAlpha;
    private boolean isDown;
    private long yLastTime;

    _Bokehs()
    {
        random = new Random();

        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.LIGHTEN));

        mPaint.setColor( Color.parseColor(color[random.nextInt(color.length)]) );
        mPaint.setMaskFilter(new BlurMaskFilter((random.nextInt(8) +1), BlurMaskFilter.Blur.NORMAL));
        // Starting alpha is 150 to 250. isStartAlpha starts false, so the first phase fades down
        // toward minAlpha.
        alpha = random.nextInt(101) + 150;
        mPaint.setAlpha(alpha);
        radius = random.nextInt(35)+1;
        x = random.nextInt(screenWidth);
        y = random.nextInt(screenHeight);
        speed = random.nextInt(5) + 1;
        yDelayTime = (random.nextInt(11) + 5)*10;

        minAlpha = random.nextInt(51);
        maxAlpha = random.nextInt(151) + 100;
    }

    void draw(Canvas canvas)
    {
        getX();
        getY();
        getAlpha();
        mPaint.setAlpha(alpha);
        canvas.drawCircle(x, y, radius, mPaint);
    }

    void draw(Canvas canvas, float scrollX)
    {
        getX();
        getY();
        getAlpha();
        mPaint.setAlpha(alpha);
        canvas.drawCircle(x + scrollX, y, radius, mPaint);
    }

    void draw(Canvas canvas, float sensorX,float sensorY)
    {
        getX();
        getY();
        getAlpha();
        mPaint.setAlpha(alpha);
        canvas.drawCircle(x + sensorX, y + sensorY, radius, mPaint);
    }

    void draw(Canvas canvas, float sensorX,float sensorY, float scrollX)
    {
        getX();
        getY();
        getAlpha();
        mPaint.setAlpha(alpha);
        canvas.drawCircle(x + scrollX + sensorX, y + sensorY, radius, mPaint);
    }

    private int getX()
    {
        x -= speed;
        // With radius at most 35 and blur at most 8, a centre past -100 is off the left edge
        // (ignoring offsets) when reset runs.
        if ( x < -100)
        {
            reset();
        }
        return x;
    }

    private int getY()
    {
        // yLastTime starts at 0, so the first call moves. After that the circle moves at most one
        // pixel per yDelayTime.
        if (System.currentTimeMillis() >= yLastTime)
        {
            if (isDown)
            {
                y += 1;
            }
            else
            {
                y -= 1;
            }

            yLastTime = System.currentTimeMillis() + yDelayTime;
        }

        return y;
    }

    /**
     * Steps by 5 per call between minAlpha (0 to 50) and maxAlpha (100 to 250). Both blocks run in
     * one call, so the clamp is followed at once by a step back. With max 250 and alpha 248, alpha
     * goes to 253, clamps to 250, then drops to 245.
     */
    private int getAlpha()
    {
        // TO MAX
        if (isStartAlpha && alpha <= maxAlpha) alpha += 5;
        if (isStartAlpha && alpha > maxAlpha)
        {
            alpha = maxAlpha;
            isStartAlpha = false;

            // The vertical drift direction is re-picked at each alpha turnaround.
            isDown = random.nextBoolean();
        }

        // TO MIN
        if (!isStartAlpha && alpha >= minAlpha) alpha -= 5;
        if (!isStartAlpha && alpha < minAlpha)
        {
            alpha = minAlpha;
            isStartAlpha = true;

            isDown = random.nextBoolean();
        }

        return alpha;
    }

    private void reset()
    {
        mPaint.setColor( Color.parseColor(color[random.nextInt(color.length)]) );
        mPaint.setMaskFilter(new BlurMaskFilter((random.nextInt(8) +1), BlurMaskFilter.Blur.NORMAL));
        alpha = random.nextInt(101) + 150;
        mPaint.setAlpha(alpha);
        radius = random.nextInt(35)+1;
        // Unlike the constructor, reset starts the circle at the right edge plus 100, so it slides
        // in from off screen.
        x = screenWidth + 100;
        y = random.nextInt(screenHeight);
        speed = random.nextInt(5) + 1;
        yDelayTime = (random.nextInt(11) + 5)*10;

        minAlpha = random.nextInt(51);
        maxAlpha = random.nextInt(151) + 100;
    }

    static void setScreenSize(int width, int height)
    {
        screenWidth = width; screenHeight = height;
    }
}
