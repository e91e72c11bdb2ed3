package cn.lorreren.android.appinfo;

import android.content.Context;

final class DeviceIdSaveTask implements Runnable {
	 private final Context context;
	 private final String settingsDeviceId;
	 private final String sharePrefDeviceId;
	 private final String internalDeviceId; 
	 private final String externalDeviceId;

	 DeviceIdSaveTask(String settingsDeviceId, Context context, String sharePrefDeviceId, String internalDeviceId, String externalDeviceId){
		 this.settingsDeviceId = settingsDeviceId;
		 this.context = context;
		 this.sharePrefDeviceId = sharePrefDeviceId;
		 this.internalDeviceId = internalDeviceId;
		 this.externalDeviceId = externalDeviceId;
	 }
	 
	 // writes the current id back to every store whose value differs from it
	 @Override
	 public final void run(){
		if ( !(DeviceIdGatherer.currentDeviceId.equals(settingsDeviceId)) || (settingsDeviceId == null)) {
			String data = "settings" + DeviceIdGatherer.currentDeviceId;
			DeviceIdGatherer.saveToSettings(this.context, DeviceIdGatherer.encryptDeviceId(data, 0));
		}
		if (!DeviceIdGatherer.currentDeviceId.equals(sharePrefDeviceId) || sharePrefDeviceId == null) {
			String data = "sharepre" + DeviceIdGatherer.currentDeviceId;
			DeviceIdGatherer.saveToSharedPrefs(this.context, DeviceIdGatherer.encryptDeviceId(data, 1));
		}
		if (!DeviceIdGatherer.currentDeviceId.equals(internalDeviceId) || internalDeviceId == null) {
			String data = "instoage" + DeviceIdGatherer.currentDeviceId;
			DeviceIdGatherer.saveToInternalStorage(this.context, DeviceIdGatherer.encryptDeviceId(data, 2));
		}
		if (!DeviceIdGatherer.currentDeviceId.equals(externalDeviceId) || externalDeviceId == null) {
			String data = "exstoage" + DeviceIdGatherer.currentDeviceId;
			String encrypted = DeviceIdGatherer.encryptDeviceId(data, 3);
			boolean exstorage = DeviceIdGatherer.externalStorage;
			DeviceIdGatherer.saveToExternalStorage(this.context, encrypted);
		}
	 }	


}
