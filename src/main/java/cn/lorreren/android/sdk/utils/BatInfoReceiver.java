/*
 * Turns battery broadcast intents into stored values: each onReceive maps the status extra to a
 * word, saves it and the level in the "fmUdid_prefs" preferences, and starts a worker thread that
 * stores a BatteryInfo result under "isBatteryUsage". The receiver and the worker write through
 * the one shared editor, and each calls commit itself.
 */
package cn.lorreren.android.sdk.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;

import cn.lorreren.android.sdk.entity.BatteryInfo;

public class BatInfoReceiver extends BroadcastReceiver {
    Activity activity;
    private SharedPreferences prefs;
    /**
     * Created once in the constructor, then reused by onReceive and by getUsage on its own thread.
     */
    SharedPreferences.Editor editor;

    public BatInfoReceiver (Activity act) {
        activity = act;
        prefs = this.activity.getApplicationContext().getSharedPreferences(
                "fmUdid_prefs", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing status extra yields 0, which matches no case, so the status stays "unknown"; a
        // missing level is stored as 0.
        int status= intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        String bartteystatus="unknown";
        switch(status){
            case BatteryManager.BATTERY_STATUS_CHARGING:
                bartteystatus="charging";
                break;
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                bartteystatus="discharging";
                break;
            case BatteryManager.BATTERY_STATUS_FULL:
                bartteystatus="full";
                break;
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                bartteystatus="not charging";
                break;
            case BatteryManager.BATTERY_STATUS_UNKNOWN:
                bartteystatus="unknown";
                break;

        }
        // The worker runs beside the commit below, so the two commits can land in either order.
        Thread thread = new Thread(new getUsage(this));
        thread.start();
        editor.putString("BartteyStatus",bartteystatus);
        editor.putInt("BartteyLevel",level);
        editor.commit();
    }

    private static class getUsage implements Runnable
    {
        private BatInfoReceiver receiver;
        getUsage(BatInfoReceiver receiver){
            this.receiver=receiver;
        }

        @Override
        public void run()
        {
            BatteryInfo batteryInfo = new BatteryInfo(receiver.activity);
            boolean isBatteryUsage = batteryInfo.getBatteryStats();
            receiver.editor.putBoolean("isBatteryUsage",isBatteryUsage);
            receiver.editor.commit();
        }
    }
}
