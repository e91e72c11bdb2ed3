// Stand-in for the device-fingerprint SDK's cn.lorreren.android.sdk.entity.BatteryInfo (not shipped
// in the first commit): tells BatInfoReceiver whether the battery state can be read.
package cn.lorreren.android.sdk.entity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

public class BatteryInfo {
	private final Context context;

	public BatteryInfo(Context context) {
		this.context = context;
	}

	/** true when the sticky ACTION_BATTERY_CHANGED broadcast is there and carries a level */
	public boolean getBatteryStats() {
		try {
			Intent battery = context.getApplicationContext().registerReceiver(null,
					new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
			return battery != null && battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) >= 0;
		} catch (Exception e) {
			return false;
		}
	}
}
