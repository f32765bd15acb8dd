/*
 * Turns accelerometer x and y readings into smoothed offsets. Each event is scaled by a per-axis
 * level and added to a window of the last five samples, and the window average is stored for the
 * getters. Readings arrive only between registerSensor and unRegisterSensor. getSensorY returns
 * the y average with its sign flipped.
 */
package ralvolia.wallpaper.sunset;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import java.util.ArrayList;
import java.util.List;

class SensorManager implements SensorEventListener {

    private android.hardware.SensorManager mSensorManager;
    private Sensor moveSensor;

    private float[] mFilter;
    /**
     * One window per axis, index 0 for x and 1 for y, each holding at most MAX_SAMPLE_SIZE scaled
     * samples.
     */
    private List<Float>[] rollingAverage;
    // smoothing constant
    private static final float ALPHA = 0.8f;
    private static final int MAX_SAMPLE_SIZE = 5;


    SensorManager(Context context)
    {
        mFilter = new float[2];

        mSensorManager = (android.hardware.SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        moveSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        // Default scale of 10, so a raw reading of 0.5 becomes a sample of 5.
        sensorXLevel = 10;
        sensorYLevel = 10;

        rollingAverage = new List[2];
        rollingAverage[0] = new ArrayList<>();
        rollingAverage[1] = new ArrayList<>();
    }

    private int sensorXLevel;
    private int sensorYLevel;

    private float sensorX;
    private float sensorY;
    @Override
    public void onSensorChanged(SensorEvent event) {
        if ( event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {

             // The level is applied before averaging, so setXLevel changes only new samples. Up to
             // four older samples keep the old scale until they roll out.
             rollingAverage[0] = roll(rollingAverage[0], event.values[0]*sensorXLevel);
            rollingAverage[1] = roll(rollingAverage[1], event.values[1]*sensorYLevel);

            sensorX = averageList(rollingAverage[0]);
            sensorY = averageList(rollingAverage[1]);
        }
    }

    /**
     * Mutates and returns the same list. Once it holds five values the oldest is dropped before
     * the new one is appended, so the size never exceeds five.
     */
    private List<Float> roll(List<Float> list, float newMember)
    {
        if (list.size() == MAX_SAMPLE_SIZE)
        {
            list.remove(0);
        }

        list.add(newMember);

        return list;

    }

    private float averageList(List<Float> tallyUp)
    {
        float total = 0;

        for (float X : tallyUp)
        {
            total += X;
        }

        // The list is never empty here, since roll always appends first. For example, samples 2, 4
        // and 6 give 4.
        return total/tallyUp.size();
    }

    void setXLevel(int level)
    {
        sensorXLevel =  level;

    }

    void setYLevel(int level)
    {
        sensorYLevel =  level;

    }

    float getSensorX()
    {
        return sensorX;
    }

    float getSensorY()
    {
        return -sensorY;
    }

    void registerSensor()
    {
        mSensorManager.registerListener(this, moveSensor, android.hardware.SensorManager.SENSOR_DELAY_UI);
    }

    void unRegisterSensor()
    {
        mSensorManager.unregisterListener(this);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    private float[]	filter(SensorEvent event)
    {
        final float alpha = 0.7f;
        mFilter[0] = alpha * mFilter[0] + (1 - alpha) * event.values[0];
        mFilter[1] = alpha * mFilter[1] + (1 - alpha) * event.values[1];

        return mFilter;
    }

    private float[] lowPass(float[] input, float[] output) {
        if (output == null) return input;

        for (int i=0; i< 2; i++) {
            output[i] = ALPHA * output[i] + (1 - ALPHA) * input[i];
        }
        return output;
    }



}
