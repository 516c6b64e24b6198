/*
 * Samples the accelerometer and gyroscope while a page is active and reports short text batches of
 * readings. The sensor callback keeps the latest reading of each sensor as formatted text. A
 * handler task started by startCollecting polls those texts every given number of milliseconds,
 * keeping a sample only while the per-interval z rotation is large, and reports each batch of ten.
 * stopCollecting cancels the task and unregisters the listener.
 */
package com.geetest.deepknow.sensor;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;

import com.geetest.deepknow.collection.PayloadBuilder;
import com.geetest.deepknow.core.Reporter;
import com.geetest.deepknow.utils.PageIds;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class SensorTracker implements SensorEventListener {
    private String gyroText;
    private String accelText;
    private final SensorManager sensorManager;
    private final Handler handler = new Handler();
    private Reporter reporter;
    private final Context context;
    private final float[] gyroValues;
    private long timestamp;
    private boolean hasGyroscope = false;
    private boolean hasAccelerometer = false;
    private Runnable pollTask;
    private float rotationZ = 0;

    public SensorTracker(Context context, Reporter reporter) {
        this.gyroText = "$unknown";
        this.accelText = "$unknown";
        this.gyroValues = new float[3];
        this.context = context;
        this.reporter = reporter;
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ALL);
        // Both sensors must be present, or startCollecting does nothing.
        for (int i = 0; i < sensors.size(); i++) {
            if (sensors.get(i).getType() == Sensor.TYPE_GYROSCOPE)
                hasGyroscope = true;
            if (sensors.get(i).getType() == Sensor.TYPE_ACCELEROMETER)
                hasAccelerometer = true;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        try {
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                float x_accel = event.values[0];
                float y_accel = event.values[1];
                float z_accel = event.values[2];
                // Each axis is scaled by 100 and rounded to an integer, with a leading comma and a
                // trailing ",2". For example, (1.5, 9.8, 0) gives ",150,980,0,2".
                accelText = "," + new DecimalFormat("0").format(x_accel * 100) + ","
                        + new DecimalFormat("0").format(y_accel * 100) + ","
                        + new DecimalFormat("0").format(z_accel * 100) + ",2";
            } else if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
                // The first gyroscope event only records its timestamp, since a time delta needs
                // two events.
                if (timestamp != 0) {
                    // Event timestamps are in nanoseconds. The rate in rad/s times the interval in
                    // seconds is the angle turned during that interval, not a running total. For
                    // example, 1.0 rad/s over 20 ms gives 0.02 rad, which is about 1.146°, so the
                    // text is "115".
                    final float dT = (event.timestamp - timestamp) * 1e-09F;
                    gyroValues[0] = event.values[0] * dT;
                    gyroValues[1] = event.values[1] * dT;
                    gyroValues[2] = event.values[2] * dT;
                    float alpha = (float) Math.toDegrees(gyroValues[0]);
                    float beta = (float) Math.toDegrees(gyroValues[1]);
                    rotationZ = (float) Math.toDegrees(gyroValues[2]);
                    gyroText = new DecimalFormat("0").format(alpha * 100) + "," + new DecimalFormat("0").format(beta * 100) + ","
                            + new DecimalFormat("0").format(rotationZ * 100);
                }
                // The timestamp is updated on every gyroscope event, so each delta covers only the
                // gap since the previous event.
                timestamp = event.timestamp;
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public void startCollecting(final int millis, final Activity activity) {
        // The listeners are registered at the normal system rate whatever millis is. millis sets
        // only the polling period.
        if (!hasAccelerometer || !hasGyroscope || sensorManager == null)
            return;
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE), SensorManager.SENSOR_DELAY_NORMAL);
        // The sample list belongs to this call, so a partial batch is dropped when collecting
        // stops.
        final List<String> samples = new ArrayList<>();
        // Keeps samples taken while the z-axis rotation exceeds 5 degrees and reports them in batches of 10.
        pollTask = new Runnable() {
            @Override
            public void run() {
                try {
                    // Samples are kept only after both sensors have produced a reading, and only
                    // while the last z rotation is more than 5° in either direction.
                    if (!"$unknown".equals(gyroText) && !"$unknown".equals(accelText) && (rotationZ > 5 || rotationZ < -5)) {
                        samples.add(gyroText + accelText);
                    }

                    if (samples.size() == 10) {
                        // Joining the list text and stripping brackets and spaces gives one
                        // comma-separated string. Each sample is three gyro numbers followed by
                        // the accelerometer text, so a batch of ten carries seventy numbers.
                        reporter.report(PayloadBuilder.buildSensorPayload(PageIds.getPageKey(activity),
                                PageIds.getPageTitle(activity),
                                samples.toString().replace("[", "").replace("]", "").replace(" ", "")
                        ));
                        samples.clear();
                    }
                    handler.postDelayed(this, millis);
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        };
        handler.post(pollTask);
    }

    /**
     * Unregistering with only the listener removes both sensors at once. The last readings and
     * timestamp are kept.
     */
    public void stopCollecting() {
        if (pollTask != null)
            handler.removeCallbacks(pollTask);
        pollTask = null;
        if (sensorManager != null)
            sensorManager.unregisterListener(this);
    }
}
