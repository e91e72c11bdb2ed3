// Stand-in for the device-fingerprint SDK's cn.lorreren.android.util.Permissions (not shipped in the
// first commit): the permissions the collectors check before reading.
package cn.lorreren.android.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

public final class Permissions {
	public static final String readExternalStoragePermission = Manifest.permission.READ_EXTERNAL_STORAGE;
	public static final String writeExternalStoragePermission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
	public static final String internetPermission = Manifest.permission.INTERNET;
	public static final String bluetoothPermission = Manifest.permission.BLUETOOTH;
	public static final String accessWifiStatePermission = Manifest.permission.ACCESS_WIFI_STATE;

	public static boolean hasPermission(Context context, String permission) {
		try {
			return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
		} catch (Exception e) {
			Logger2.logDebug("Permissions", "permission check failed: " + permission);
			return false;
		}
	}
}
