/*
 * Models one firefly sprite that wanders diagonally and grows and shrinks before respawning. Each
 * draw overload moves it one step and updates its size on a 62 ms clock. It then draws one bitmap
 * from loadBitmap, scaled into a square of side 2*size, with any scroll or sensor offset added.
 * The position is never wrapped: a firefly respawns only when its size returns to zero.
 * setScreenSize must be called before construction, since nextInt throws on a zero size.
 */
package ralvolia.wallpaper.sunset;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Random;

class _Fireflies {

    private int x;
    private int y;
    private int size;
    private int maxSize;
    private int xSpeed;
    private int ySpeed;

    private Paint mPaint;
    private Random random;

    private static int screenWidth;
    private static int screenHeight;

    private boolean isStartGrow;
    private boolean isToRight;
    private boolean isDown;
    private long sizeLastTime;

    private RectF rect;

    /**
     * Index 0 to 2 into the bitmap list, so the list passed to draw needs at least three entries,
     * as loadBitmap provides.
     */
    private int skin;

    _Fireflies()
    {
        random = new Random();

        mPaint = new Paint();

        mPaint.setColor(Color.YELLOW);
        // Alpha is 100 to 255.
        mPaint.setAlpha(random.nextInt(156) + 100);

        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));

        x = random.nextInt(screenWidth);
        y = random.nextInt(screenHeight);
        isStartGrow = true;
        size = 0;
        // Peak half-size is 4 to 25 pixels.
        maxSize = random.nextInt(22) + 4;
        isToRight = random.nextBoolean();
        isDown = random.nextBoolean();
        // Speeds are 1 or 2 pixels per draw on each axis, independent of the 62 ms size clock.
        xSpeed = random.nextInt(2) + 1;
        ySpeed = random.nextInt(2) + 1;

        rect = new RectF(x-size, y-size, x+size, y+size);

        skin = random.nextInt(3);
    }

    void draw(Canvas canvas, ArrayList<Bitmap> bmRes)
    {
        getX();
        getY();
        getSize();
        rect.set(x-size, y-size, x+size, y+size);
        canvas.drawBitmap(bmRes.get(skin), null, rect, mPaint );
    }

    void draw(Canvas canvas, ArrayList<Bitmap> bmRes, float scrollX)
    {
        getX();
        getY();
        getSize();
        rect.set(x + scrollX -size, y-size, x + scrollX + size, y+size);
        canvas.drawBitmap(bmRes.get(skin), null, rect, mPaint );
    }

    void draw(Canvas canvas, ArrayList<Bitmap> bmRes, float sensorX,float sensorY)
    {
        getX();
        getY();
        getSize();
        rect.set(x + sensorX-size, y + sensorY-size, x+sensorX + size, y + sensorY +size);
        canvas.drawBitmap(bmRes.get(skin), null, rect, mPaint );
    }

    void draw(Canvas canvas, ArrayList<Bitmap> bmRes, float sensorX,float sensorY, float scrollX)
    {
        getX();
        getY();
        getSize();
        rect.set(x + scrollX + sensorX -size, y+sensorY-size, x + scrollX + sensorX + size, y+sensorY+size);
        canvas.drawBitmap(bmRes.get(skin), null, rect, mPaint );
    }

    private int getX()
    {

        if (isToRight)
        {
            x += xSpeed;
        }
        else
        {
            x -= xSpeed;
        }

        return x;
    }

    private int getY()
    {


        if (isDown)
        {
            y += ySpeed;
        }
        else
        {
            y -= ySpeed;
        }

        return y;
    }

    /**
     * Example with maxSize 10: ten ticks take size from 0 to 10. The eleventh tick flips
     * isStartGrow and drops size to 9 in the same call. Ticks twelve to twenty reach 0 and reset,
     * so one life lasts twenty ticks, at least 1.24 s.
     */
    private int getSize()
    {
        if (System.currentTimeMillis() >= sizeLastTime)
        {
            //TO MAX
            if (isStartGrow)
            {
                if (size < maxSize) size++;
                else
                {
                    isStartGrow = false;
                    // Vertical direction is re-picked at the peak, so the path may bend once per
                    // life.
                    isDown = random.nextBoolean();
                }

            }

            //TO MIN
            if (!isStartGrow && size > 0) size--;
            if (!isStartGrow && size <= 0)
            {
                reset();
            }

            sizeLastTime = System.currentTimeMillis() + 62;
        }

        return size;
    }


    private void reset()
    {
        mPaint.setAlpha( random.nextInt(156) + 100 );
        x = random.nextInt(screenWidth);
        y = random.nextInt(screenHeight);
        isStartGrow = true;
        size = 0;
        maxSize = random.nextInt(22) + 4;
        isToRight = random.nextBoolean();
        isDown = random.nextBoolean();
        xSpeed = random.nextInt(2) + 1;
        ySpeed = random.nextInt(2) + 1;

        skin = random.nextInt(3);
    }

    static void setScreenSize(int width, int height)
    {
        screenWidth = width; screenHeight = height;
    }

    static ArrayList<Bitmap> loadBitmap(Context context)
    {
        ArrayList<Bitmap> temp= new ArrayList<>();

        // Builds the drawable names firefly0 to firefly2 in order, matching the 0 to 2 range of
        // skin.
        for (int i=0; i < 3; i++)
        {
            temp.add(BitmapManager.getBitmapFromResource(context,
                    "firefly" + i,
                    "drawable",
                    50,
                    50,
                    Bitmap.Config.ARGB_8888)
            );
        }

        return temp;
    }


}
