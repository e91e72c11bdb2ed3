package cn.lorreren.android.appinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;

import cn.lorreren.android.util.Logger2;

public final class BatteryReceiver extends BroadcastReceiver {
    private boolean                started = false;
    Context                        context;
    private SharedPreferences      prefs;
    SharedPreferences.Editor       editor;

    public BatteryReceiver(Context cx) {
        context = cx;
        prefs = context.getApplicationContext().getSharedPreferences("fm_shared", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    @Override
    public final void onReceive(final Context context, Intent intent) {
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        String batStatus = "unknown";
        switch (status) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                batStatus = "charging";
                break;
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                batStatus = "discharging";
                break;
            case BatteryManager.BATTERY_STATUS_FULL:
                batStatus = "full";
                break;
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                batStatus = "not charging";
                break;
            case BatteryManager.BATTERY_STATUS_UNKNOWN:
                batStatus = "unknown";
                break;
        }
        editor.putString("BatteyStatus", batStatus);
        editor.putInt("BatteyLevel", level);
        editor.commit();

        Logger2.logDebug("BatteryReceiver", "");
        // the battery check runs only once
        if (!started) {
            new Thread(new BatteryWorker(this)).start();
            started = true;
        }
    }

}
