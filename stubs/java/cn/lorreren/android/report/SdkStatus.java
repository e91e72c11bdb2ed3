// Stand-in for the device-fingerprint SDK's cn.lorreren.android.report.SdkStatus (not shipped in the
// first commit): the config-info report (type 1). ConfigInfoGatherer and SystemInfoTask say which
// value goes under which name; toString joins them with "^^".
package cn.lorreren.android.report;

public final class SdkStatus {
	private String sessionId;
	private String deviceId;
	private long cpuTime;
	private long memory;
	private long storage;
	private String model;
	private long startTime;
	private String imei;
	private String osVersion;
	private String brand;
	private boolean root;

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setCpuTime(long cpuTime) {
		this.cpuTime = cpuTime;
	}

	public void setMemory(long memory) {
		this.memory = memory;
	}

	public void setStorage(long storage) {
		this.storage = storage;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getOsVersion() {
		return osVersion;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public boolean isRoot() {
		return root;
	}

	public void setRoot(boolean root) {
		this.root = root;
	}

	@Override
	public String toString() {
		return sessionId + "^^" + deviceId + "^^" + cpuTime + "^^" + memory + "^^" + storage + "^^"
				+ model + "^^" + startTime + "^^" + imei + "^^" + osVersion + "^^" + brand + "^^" + root;
	}
}
