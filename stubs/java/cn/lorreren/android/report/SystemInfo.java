// Stand-in for the device-fingerprint SDK's cn.lorreren.android.report.SystemInfo (not shipped in the
// first commit): the build-info report (type 3). The collectors store each value under the field
// named here (BuildInfoWorker says which value goes where); toString joins them with "^^", the
// wifi list as its entries joined with ",".
package cn.lorreren.android.report;

public final class SystemInfo {
	public String radioVersion;
	public String bootloader;
	public String fingerprint;
	public String deviceName;
	public String serialNumber;
	public String buildId;
	public String product;
	public int sdkVersion;
	public String kernelVersion;
	public String hardware;
	public String host;
	public String cpuAbi;
	public long startTime;
	public long endTime;
	public long duration;
	public int gateway;
	public String totalMemory;
	public WifiInfo[] wifiList;
	public String totalStorage;
	public String freeMemory;
	public String freeStorage;

	@Override
	public String toString() {
		StringBuilder wifis = new StringBuilder();
		if (wifiList != null) {
			for (int i = 0; i < wifiList.length; i++) {
				if (i > 0) {
					wifis.append(",");
				}
				wifis.append(wifiList[i]);
			}
		}
		return radioVersion + "^^" + bootloader + "^^" + fingerprint + "^^" + deviceName + "^^"
				+ serialNumber + "^^" + buildId + "^^" + product + "^^" + sdkVersion + "^^"
				+ kernelVersion + "^^" + hardware + "^^" + host + "^^" + cpuAbi + "^^" + startTime
				+ "^^" + endTime + "^^" + duration + "^^" + gateway + "^^" + totalMemory + "^^"
				+ wifis + "^^" + totalStorage + "^^" + freeMemory + "^^" + freeStorage;
	}
}
