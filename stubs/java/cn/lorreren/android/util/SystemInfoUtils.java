// Stand-in for the device-fingerprint SDK's cn.lorreren.android.util.SystemInfoUtils (not shipped in
// the first commit): storage sizes and the baseband version.
package cn.lorreren.android.util;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

public final class SystemInfoUtils {

	/** "total,available" bytes of the data partition; "" when it cannot be read */
	public static String getStorageInfo() {
		try {
			StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
			return stat.getTotalBytes() + "," + stat.getAvailableBytes();
		} catch (Exception e) {
			Logger2.logDebug("SystemInfoUtils", "storage info failed");
			return "";
		}
	}

	/** the radio (baseband) firmware version; "" when unknown */
	public static String getBasebandVersion() {
		try {
			String radio = Build.getRadioVersion();
			return radio == null ? "" : radio;
		} catch (Exception e) {
			return "";
		}
	}
}
