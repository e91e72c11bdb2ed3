// Stand-in for the device-fingerprint SDK's cn.lorreren.android.report.DeviceProfile (not shipped in
// the first commit): the base-info report (type 4). The collectors store each value under the field
// named here (BaseInfoWorker says which value goes where); toString joins them with "^^".
package cn.lorreren.android.report;

public final class DeviceProfile {
	public String deviceId;
	public String manufacturer;
	public String macAddress;
	public long timestamp;
	public String carrier;
	public String serialNumber;
	public String resolution;
	public String userAgent;
	public String androidId;
	public String model;
	public String brand;
	public String osVersion;
	public String ipAddress;

	@Override
	public String toString() {
		return deviceId + "^^" + manufacturer + "^^" + macAddress + "^^" + timestamp + "^^" + carrier
				+ "^^" + serialNumber + "^^" + resolution + "^^" + userAgent + "^^" + androidId + "^^"
				+ model + "^^" + brand + "^^" + osVersion + "^^" + ipAddress;
	}
}
