package cn.lorreren.android.appinfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The fingerprint collectors' rules: what a missing permission leaves out, battery states. */
@RunWith(RobolectricTestRunner.class)
public class FingerprintCollectorsTest {

	@Test
	public void missingPermissionsLeaveTheirFieldsEmpty() {
		Application app = RuntimeEnvironment.getApplication();
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		shadowOf(adapter).setAddress("00:11:22:33:44:55");
		// Built before the permissions change, so the assertions below show each getter checks
		// permissions when called, not when constructed.
		BuildInfoCollector collector = new BuildInfoCollector(app, "s1");

		shadowOf(app).denyPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.INTERNET);
		assertEquals("", collector.getBluetoothMac());
		assertEquals("", collector.getLocalIpAddresses());

		shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH);
		assertEquals("00:11:22:33:44:55", collector.getBluetoothMac());
		// Even with the permission granted, a disabled adapter gives an empty MAC.
		shadowOf(adapter).setEnabled(false);
		assertEquals("", collector.getBluetoothMac());
	}

	@Test
	public void batteryStatesAreStoredByName() {
		Application app = RuntimeEnvironment.getApplication();
		BatteryReceiver receiver = new BatteryReceiver(app);
		SharedPreferences prefs = app.getSharedPreferences("fm_shared", 0);
		// The last two cases are an explicit UNKNOWN status and no status extra at all; both must
		// store "unknown".
		String[] names = { "charging", "discharging", "full", "not charging", "unknown", "unknown" };
		int[] states = { BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_STATUS_DISCHARGING,
				BatteryManager.BATTERY_STATUS_FULL, BatteryManager.BATTERY_STATUS_NOT_CHARGING,
				BatteryManager.BATTERY_STATUS_UNKNOWN, 0 };
		for (int i = 0; i < states.length; i++) {
			Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED);
			if (states[i] != 0)
				intent.putExtra(BatteryManager.EXTRA_STATUS, states[i]);
			// The level differs in every round, so each check proves this broadcast wrote the
			// prefs.
			intent.putExtra(BatteryManager.EXTRA_LEVEL, 40 + i);
			receiver.onReceive(app, intent);
			assertEquals(names[i], prefs.getString("BatteyStatus", null));
			assertEquals(40 + i, prefs.getInt("BatteyLevel", -1));
		}
	}
}
