/*
 * Lists the device's sensors by numeric type code, using the SensorManager obtained in the
 * constructor.
 */
package cn.lorreren.android.sdk.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SearchSensor implements SensorEventListener {

    private SensorManager sensorManager;

    public SearchSensor(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public List getSensorList() {
        List sensorarr = new ArrayList();
        List sensorList = sensorManager.getSensorList(Sensor.TYPE_ALL);
        for (Iterator iterator = sensorList.iterator(); iterator.hasNext(); ) {
            Sensor sensor = (Sensor) iterator.next();
            // The type code is stored as a string, e.g. "1" for Sensor.TYPE_ACCELEROMETER;
            // duplicates remain when a device has several sensors of one type.
            String strSensor = String.valueOf(sensor.getType());
            sensorarr.add(strSensor);
        }
        return sensorarr;
    }

    /**
     * Both callbacks are empty, so any readings delivered to this object are dropped.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {

    }


}
