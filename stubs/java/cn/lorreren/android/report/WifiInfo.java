// Stand-in for the device-fingerprint SDK's cn.lorreren.android.report.WifiInfo (not shipped in the
// first commit): one scanned access point of the build-info report.
package cn.lorreren.android.report;

public final class WifiInfo {
	private int rssi;
	private String bssid;
	private String ssid;

	public void setRssi(int rssi) {
		this.rssi = rssi;
	}

	public void setBssid(String bssid) {
		this.bssid = bssid;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	/** "ssid|bssid|rssi" */
	@Override
	public String toString() {
		return ssid + "|" + bssid + "|" + rssi;
	}
}
