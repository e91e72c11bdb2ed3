/*
 * Holds a flat snapshot of device, SIM, network, CPU, battery and build values as plain fields
 * with getters and setters, and turns them into one JSON string. Callers fill the object through
 * the setters in any order and then call toJSON. toJSON reads the values back through their
 * getters and writes each under a key spelled like its field. Nothing is computed here; each value
 * is kept exactly as its setter received it. The class is Serializable, so instances can also be
 * passed through Java serialization.
 */
package cn.lorreren.android.sdk.entity;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A mutable bean with no validation: setters accept any value, including null and empty strings,
 * and no field depends on another.
 */
public class DeviceInfo implements Serializable {

	/**
	 * Explicit serial version: Java serialization checks it on read, so changing it makes
	 * previously serialized instances fail to load. Keeping it lets compatible field changes still
	 * deserialize.
	 */
	private static final long serialVersionUID = -7613213628546340754L;
	/**
	 * String fields start as the empty string rather than null. An object whose setter was never
	 * called therefore still yields the key with value "" in toJSON instead of dropping it.
	 */
	private String deviceId = "";
	/**
	 * One of the string fields with a non-empty default; it is sent as v1.1.0 unless setFmVersion
	 * replaces it.
	 */
	private String fmVersion = "v1.1.0";
	private String carrier = "";
	private String cellLocation = "";
	private String countryIso = "";
	/**
	 * Numeric and boolean fields have no initializer, so they default to 0 or false and are
	 * written as 0 or false when never set.
	 */
	private int phoneType;
	private String simOperator = "";
	private String firmVersion = "";
	private String simSerial = "";
	private String subscriberID = "";
	private String phoneNumber = "";
	private String imei = "";
	private String udid = "";
	private String deviceName = "";
	private String display = "";
	private String model = "";
	private String product = "";
	private String cpuType = "";
	private String cpuSpeed = "";
	private String cpuHardware = "";
	private String cpuSerial = "";
	private String screenRes = "";
	private String totalStorage = "";
	private String deviceConfig = "";
	private String musicHash = "";
	/**
	 * upTime and bootTime are longs passed to the JSON unchanged; no unit conversion happens in
	 * this class.
	 */
	private long upTime;
	private long bootTime;
	private String wifiMac = "";
	private String blueMac = "";
	private String cellMac = "";
	private String wifiIp = "";
	private String cellIp = "";
	private int gateway;
	/**
	 * Starts as Android rather than empty; toJSON writes it under the key os.
	 */
	private String os = "Android";
	/**
	 * The only field whose name starts with a capital letter; its JSON key keeps the same
	 * spelling, VMAppsList.
	 */
	private String VMAppsList = "";
	private String batteryStatus = "";
	private int batteryLevel;
	private long activeTime;
	private String sensorList = "";
	private long initTime;
	private String isFileExist = "";
	private boolean isBatteryUsage;
	private String brand = "";
	private String hardware = "";
	private String host = "";
	private String tags = "";
	private String voiceMail = "";
	private String ro_device = "";
	private String ro_model = "";
	private String ro_name = "";
	/**
	 * Written first in toJSON; like the other int fields it is stored as given with no range
	 * check.
	 */
	private int sdkVersion;

	public String getDeviceId() {
		return deviceId;
	}

	/**
	 * Null is stored as is. Because JSONObject.put with a null value removes the key, toJSON then
	 * leaves deviceId out of the output entirely; the same holds for every String setter.
	 */
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getFmVersion() {
		return fmVersion;
	}

	public void setFmVersion(String fmVersion) {
		this.fmVersion = fmVersion;
	}

	public String getCarrier() {
		return carrier;
	}

	public void setCarrier(String carrier) {
		this.carrier = carrier;
	}

	public String getCellLocation() {
		return cellLocation;
	}

	public void setCellLocation(String cellLocation) {
		this.cellLocation = cellLocation;
	}

	public String getCountryIso() {
		return countryIso;
	}

	public void setCountryIso(String countryIso) {
		this.countryIso = countryIso;
	}

	public int getPhoneType() {
		return phoneType;
	}

	public void setPhoneType(int phoneType) {
		this.phoneType = phoneType;
	}

	public String getSimOperator() {
		return simOperator;
	}

	public void setSimOperator(String simOperator) {
		this.simOperator = simOperator;
	}

	public String getFirmVersion() {
		return firmVersion;
	}

	public void setFirmVersion(String firmVersion) {
		this.firmVersion = firmVersion;
	}

	public String getSimSerial() {
		return simSerial;
	}

	public void setSimSerial(String simSerial) {
		this.simSerial = simSerial;
	}

	public String getSubscriberID() {
		return subscriberID;
	}

	public void setSubscriberID(String subscriberID) {
		this.subscriberID = subscriberID;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getUdid() {
		return udid;
	}

	public void setUdid(String udid) {
		this.udid = udid;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getDisplay() {
		return display;
	}

	public void setDisplay(String display) {
		this.display = display;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getProduct() {
		return product;
	}

	public void setProduct(String product) {
		this.product = product;
	}

	public String getCpuType() {
		return cpuType;
	}

	public void setCpuType(String cpuType) {
		this.cpuType = cpuType;
	}

	public String getCpuSpeed() {
		return cpuSpeed;
	}

	public void setCpuSpeed(String cpuSpeed) {
		this.cpuSpeed = cpuSpeed;
	}

	public String getCpuHardware() {
		return cpuHardware;
	}

	public void setCpuHardware(String cpuHardware) {
		this.cpuHardware = cpuHardware;
	}

	public String getCpuSerial() {
		return cpuSerial;
	}

	public void setCpuSerial(String cpuSerial) {
		this.cpuSerial = cpuSerial;
	}

	public String getScreenRes() {
		return screenRes;
	}

	public void setScreenRes(String screenRes) {
		this.screenRes = screenRes;
	}

	public String getTotalStorage() {
		return totalStorage;
	}

	public void setTotalStorage(String totalStorage) {
		this.totalStorage = totalStorage;
	}

	public String getDeviceConfig() {
		return deviceConfig;
	}

	public void setDeviceConfig(String deviceConfig) {
		this.deviceConfig = deviceConfig;
	}

	public String getMusicHash() {
		return musicHash;
	}

	public void setMusicHash(String musicHash) {
		this.musicHash = musicHash;
	}

	public long getUpTime() {
		return upTime;
	}

	public void setUpTime(long upTime) {
		this.upTime = upTime;
	}

	public long getBootTime() {
		return bootTime;
	}

	public void setBootTime(long bootTime) {
		this.bootTime = bootTime;
	}

	public String getWifiMac() {
		return wifiMac;
	}

	public void setWifiMac(String wifiMac) {
		this.wifiMac = wifiMac;
	}

	public String getBlueMac() {
		return blueMac;
	}

	public void setBlueMac(String blueMac) {
		this.blueMac = blueMac;
	}

	public String getCellMac() {
		return cellMac;
	}

	public void setCellMac(String cellMac) {
		this.cellMac = cellMac;
	}

	public String getWifiIp() {
		return wifiIp;
	}

	public void setWifiIp(String wifiIp) {
		this.wifiIp = wifiIp;
	}

	public String getCellIp() {
		return cellIp;
	}

	public void setCellIp(String cellIp) {
		this.cellIp = cellIp;
	}

	public int getGateway() {
		return gateway;
	}

	public void setGateway(int gateway) {
		this.gateway = gateway;
	}

	public String getOs() {
		return os;
	}

	public void setOs(String os) {
		this.os = os;
	}

	public String getVMAppsList() {
		return VMAppsList;
	}

	/**
	 * The parameter is spelled vMAppsList, so the assignment needs no this. prefix to reach the
	 * capitalized field.
	 */
	public void setVMAppsList(String vMAppsList) {
		VMAppsList = vMAppsList;
	}

	public String getBatteryStatus() {
		return batteryStatus;
	}

	public void setBatteryStatus(String batteryStatus) {
		this.batteryStatus = batteryStatus;
	}

	public int getBatteryLevel() {
		return batteryLevel;
	}

	public void setBatteryLevel(int batteryLevel) {
		this.batteryLevel = batteryLevel;
	}

	public long getActiveTime() {
		return activeTime;
	}

	public void setActiveTime(long activeTime) {
		this.activeTime = activeTime;
	}

	public String getSensorList() {
		return sensorList;
	}

	public void setSensorList(String sensorList) {
		this.sensorList = sensorList;
	}

	public long getInitTime() {
		return initTime;
	}

	public void setInitTime(long initTime) {
		this.initTime = initTime;
	}

	public String getIsFileExist() {
		return isFileExist;
	}

	public void setIsFileExist(String isFileExist) {
		this.isFileExist = isFileExist;
	}

	/**
	 * The getter uses the is prefix while the setter drops it; toJSON reads the value through this
	 * method under the key isBatteryUsage.
	 */
	public boolean isBatteryUsage() {
		return isBatteryUsage;
	}

	public void setBatteryUsage(boolean isBatteryUsage) {
		this.isBatteryUsage = isBatteryUsage;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getHardware() {
		return hardware;
	}

	public void setHardware(String hardware) {
		this.hardware = hardware;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public String getVoiceMail() {
		return voiceMail;
	}

	public void setVoiceMail(String voiceMail) {
		this.voiceMail = voiceMail;
	}

	public String getRo_device() {
		return ro_device;
	}

	public void setRo_device(String ro_device) {
		this.ro_device = ro_device;
	}

	public String getRo_model() {
		return ro_model;
	}

	public void setRo_model(String ro_model) {
		this.ro_model = ro_model;
	}

	public String getRo_name() {
		return ro_name;
	}

	public void setRo_name(String ro_name) {
		this.ro_name = ro_name;
	}

	public int getSdkVersion() {
		return sdkVersion;
	}

	public void setSdkVersion(int sdkVersion) {
		this.sdkVersion = sdkVersion;
	}

	/**
	 * Builds a JSONObject with one put per listed field, then converts it to text. It returns the
	 * JSON string, or the empty string if anything inside the try throws JSONException, since json
	 * starts as "" and the empty catch leaves it unchanged. Example: a fresh object with only
	 * setImei("123") called gives imei "123", fmVersion "v1.1.0", sdkVersion and the other listed
	 * numbers 0, isBatteryUsage false, and the remaining listed strings empty.
	 */
	public String toJSON() {
		// Stays empty unless every put and the final conversion succeed.
		String json = "";

		JSONObject jsonObject = new JSONObject();
		// One try covers all puts, so a single failure skips every later key and the string
		// conversion, not just the failing entry.
		try {
			jsonObject.put("sdkVersion", getSdkVersion());
			jsonObject.put("carrier", getCarrier());
			jsonObject.put("cellLocation", getCellLocation());
			jsonObject.put("countryIso", getCountryIso());
			jsonObject.put("phoneType", getPhoneType());
			jsonObject.put("simOperator", getSimOperator());
			jsonObject.put("firmVersion", getFirmVersion());
			jsonObject.put("simSerial", getSimSerial());
			jsonObject.put("subscriberID", getSubscriberID());
			jsonObject.put("phoneNumber", getPhoneNumber());
			jsonObject.put("imei", getImei());
			jsonObject.put("udid", getUdid());
			jsonObject.put("fmVersion", getFmVersion());
			jsonObject.put("deviceName", getDeviceName());
			jsonObject.put("deviceId", getDeviceId());
			jsonObject.put("display", getDisplay());
			jsonObject.put("model", getModel());
			jsonObject.put("product", getProduct());
			jsonObject.put("cpuType", getCpuType());
			jsonObject.put("cpuSpeed", getCpuSpeed());
			jsonObject.put("cpuHardware", getCpuHardware());
			jsonObject.put("cpuSerial", getCpuSerial());
			jsonObject.put("screenRes", getScreenRes());
			jsonObject.put("totalStorage", getTotalStorage());
			jsonObject.put("deviceConfig", getDeviceConfig());
			jsonObject.put("musicHash", getMusicHash());
			// Long values go through put(String, long) and int values through put(String, int), so
			// they appear as JSON numbers, not strings.
			jsonObject.put("upTime", getUpTime());
			jsonObject.put("bootTime", getBootTime());
			jsonObject.put("wifiMac", getWifiMac());
			jsonObject.put("wifiIp", getWifiIp());
			jsonObject.put("gateway", getGateway());
			jsonObject.put("blueMac", getBlueMac());
			jsonObject.put("cellMac", getCellMac());
			jsonObject.put("cellIp", getCellIp());
			jsonObject.put("os", getOs());
			jsonObject.put("VMAppsList", getVMAppsList());
			jsonObject.put("batteryStatus", getBatteryStatus());
			jsonObject.put("batteryLevel", getBatteryLevel());
			jsonObject.put("isBatteryUsage", isBatteryUsage());
			jsonObject.put("sensorList", getSensorList());
			jsonObject.put("initTime", getInitTime());
			jsonObject.put("isFileExist", getIsFileExist());
			jsonObject.put("brand", getBrand());
			jsonObject.put("hardware", getHardware());
			jsonObject.put("host", getHost());
			jsonObject.put("tags", getTags());
			jsonObject.put("voiceMail", getVoiceMail());
			jsonObject.put("ro_device", getRo_device());
			jsonObject.put("ro_model", getRo_model());
			jsonObject.put("ro_name", getRo_name());

			// Serializes through the monitoring library's static toString when the object is a
			// JSONObject, otherwise through its own toString; that text is what toJSON returns.
			json = jsonObject instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(jsonObject)
					: jsonObject.toString();
		} catch (JSONException e) {
		}

		return json;
	}
}
