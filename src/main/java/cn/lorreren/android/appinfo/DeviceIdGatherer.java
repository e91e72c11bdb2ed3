package cn.lorreren.android.appinfo;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;

import cn.lorreren.android.util.CipherUtils;
import cn.lorreren.android.util.Logger2;
import cn.lorreren.android.util.Permissions;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.SecureRandom;

public final class DeviceIdGatherer {
	static String currentDeviceId = "";
	static boolean externalStorage;
	public static String randomDeviceId = "null";

	public static String getDeviceId(Context context) {
		String settingRaw = readSettingsValue(context);
		String setting = stripStoragePrefix(decryptDeviceId(settingRaw, 0), 0);
		String sharedRaw = readSharedPrefsDeviceId(context);
		String shared = stripStoragePrefix(decryptDeviceId(sharedRaw, 1), 1);
		String inStorageRaw = findDeviceIdInStorage(".fraudmetrixid");
		String inStorage = stripStoragePrefix(decryptDeviceId(inStorageRaw, 2), 2);
		externalStorage = isExternal();
		String exStorageRaw = readExternalDeviceId(".fraudmetrixid");
		String exStorage = stripStoragePrefix(decryptDeviceId(exStorageRaw, 3), 3);
		Logger2.logDebug("DeviceIDGatherer", "setting: " + setting + "\n" + settingRaw);
		Logger2.logDebug("DeviceIDGatherer", "share: " + shared + "\n" + sharedRaw);
		Logger2.logDebug("DeviceIDGatherer", "instorage: " + inStorage + "\n" + inStorageRaw);
		Logger2.logDebug("DeviceIDGatherer", "exstorage: " + exStorage + "\n" + exStorageRaw);
		String[] candidates = new String[4];
		candidates[0] = setting;
		candidates[1] = shared;
		candidates[2] = inStorage;
		candidates[3] = exStorage;
		// the first stored id found wins, in the order settings, shared prefs, internal, external
		for (String candidate : candidates) {
			if (!CipherUtils.isEmpty(candidate)) {
				currentDeviceId = candidate;
				break;
			}
		}
		if (CipherUtils.isEmpty(currentDeviceId) ){
			if (randomDeviceId.equals("null")) {
				currentDeviceId = generateRandomId();
			} else {
				currentDeviceId = randomDeviceId;
			}
		}
		new Thread(new DeviceIdSaveTask(setting, context, shared, inStorage, exStorage)).start();
		return currentDeviceId;
	}

	private static String readDeviceIdFile(File file) {
		FileInputStream stream;
		int read;
		String str = null;
		try {				
			if (file.exists() && file.canRead()) {
				stream = new FileInputStream(file);
				byte[] buffer = new byte[128];
				read = stream.read(buffer);
				stream.close();
				str = new String(buffer, 0, read);
			}
		} catch (Exception e) {
			Logger2.logDebug("DeviceIDGatherer", "读取文件中deviceid异常！");
			if ( Logger2.errorEnabled ) e.printStackTrace();
			str = null;
		}
		return str;
	}

	public static String findDeviceIdInStorage(String fileName) {
		try{
			File[] rootFiles = new File("/").listFiles();
			int rootFilesCount = rootFiles.length;
			String devId = null;
			for (int i = 0; i < rootFilesCount; i++) {
				File rootFile = rootFiles[i];
				if (rootFile.isDirectory() && !"/sdcard".equals(rootFile.getAbsolutePath())) {
					if (rootFile.canWrite()) {
						devId = readDeviceIdFile(new File(rootFile, fileName));
						if (!CipherUtils.isEmpty(devId))
							return devId;
					}
					if (rootFile.listFiles() == null) {
						continue;
					}
					File[] subFiles = rootFile.listFiles();
					int subFileCount = subFiles.length;
					for (int j = 0; j < subFileCount; j++) {
						File subFile = subFiles[j];
						if (subFile.isDirectory()) {
							devId = readDeviceIdFile(new File(subFile, fileName));
							if (!CipherUtils.isEmpty(devId))
								return devId;
						}
					}
					continue;
				}
			}
			return devId;
		} catch (Exception e) {
			Logger2.logDebug("DeviceIDGatherer", "instorage 获取deviceid异常！");
			if ( Logger2.errorEnabled ) e.printStackTrace();		
			return null;
		}
	}

	// returns the id without its storage-type prefix, or null when the prefix does not match
	private static String stripStoragePrefix(String data, int storeType) {
		if (data == null){
			return null;
		}
		
		String prefix = "";
		switch (storeType) {
			case 0:
				prefix = "settings";
				if (data.startsWith(prefix)) {
					return data.substring(prefix.length());
				}
				break;
			case 1:
				prefix = "sharepre";
				if (data.startsWith(prefix)) {
					return data.substring(prefix.length());
				}
				break;
			case 2:
				prefix = "instoage";
				if (data.startsWith("instoage")) {
					return data.substring(prefix.length());
				}
				break;
			case 3:
				prefix = "exstoage";
				if (data.startsWith(prefix)) {
					data = data.substring(prefix.length());
					return data;
				} else {
					return null;
				}
			default:
				return null;
		}
		return null;
	}

	static void saveToSettings(Context context, String data) {
		try {
			int permission = context.checkCallingOrSelfPermission(Manifest.permission.WRITE_SETTINGS);
			if (permission == PackageManager.PERMISSION_GRANTED)
				Settings.System.putString(context.getContentResolver(), "FmDeviceID", data);
		} catch (Exception e) {
			Logger2.logDebug("DeviceIDGatherer", "settings 保存deviceid异常！");
			if ( Logger2.errorEnabled ) e.printStackTrace();
		}
	}

	private static void writeDeviceIdFile(File file, String data) {
		FileOutputStream stream;		
		try {
			stream = new FileOutputStream(file);
			stream.write(data.getBytes());
			stream.close();
			if (isGingerbreadOrLater()) {
				Method setReadable = file.getClass().getMethod("setReadable", new Class[]{Boolean.TYPE,Boolean.TYPE});
				setReadable.invoke(file, new Object[]{Boolean.valueOf(true),Boolean.valueOf(false)});
			} else {		
				StringBuilder command = new StringBuilder("chmod 444 ");
				command.append(file.getAbsolutePath());
				Runtime.getRuntime().exec(command.toString());
			}

		} catch (Exception e) {
			Logger2.logDebug("DeviceIDGatherer", "文件中写devicesid异常！");
			if ( Logger2.errorEnabled ) e.printStackTrace();
		}
	}

	private static boolean isGingerbreadOrLater() {
		return Build.VERSION.SDK_INT >= 9;
	}

	public static String readSettingsDeviceId(Context context) {
		return stripStoragePrefix(decryptDeviceId(readSettingsValue(context), 0), 0);
	}

	public static String readExternalDeviceId(String fileName) {
		String str = null;
		try {			
			str = Environment.getExternalStorageState();
			if ("mounted".equals(str)){
				str = readDeviceIdFile(new File(Environment.getExternalStorageDirectory(), fileName));
			} else {
				str = null;
			}
		} catch (Exception e) {			
			Logger2.logDebug("DeviceIDGatherer", "exstorage 获取deviceid异常！");
			if ( Logger2.errorEnabled ) e.printStackTrace();					
			return null;
		}
		return str;
	}

	private static String decryptDeviceId(String data, int storeType) {
		String decrypted = "";
		switch(storeType) {
		case 0: 
			decrypted = CipherUtils.aesDecrypt(data, "settings", "AES");
			break;
		case 1: 
			decrypted = CipherUtils.aesDecrypt(data, "sharepre", "AES");
			break;
		case 2: 
			decrypted = CipherUtils.aesDecrypt(data, "instoage", "AES");
			break;
		case 3: 
			decrypted = CipherUtils.aesDecrypt(data, "exstoage", "AES");
			break;		
		default: 
			break;
		}
		return decrypted;
	}

	static void saveToSharedPrefs(Context context, String data) {
		try {
			SharedPreferences sharedPrefs = context.getSharedPreferences("fm_shared", Context.MODE_PRIVATE);
			if(sharedPrefs != null) {
				SharedPreferences.Editor editor = sharedPrefs.edit();
				editor.putString("FmDeviceID", data);
				editor.commit();
			}
		} catch (Exception e) {
			Logger2.logDebug("DeviceIDGatherer", "shared 保存deviceid异常！");
			if ( Logger2.errorEnabled ) e.printStackTrace();		
		}
	}

	private static String readSettingsValue(Context context) {
		String str = null;
		try {			
			int checked = context.checkCallingOrSelfPermission(Manifest.permission.WRITE_SETTINGS);
			if (checked == PackageManager.PERMISSION_GRANTED)
				str = Settings.System.getString(context.getContentResolver(), "FmDeviceID");
			return str;
		} catch (Exception e) {
			Logger2.logDebug("DeviceIDGatherer", "settings 获取deviceid异常！");
			if ( Logger2.errorEnabled ) e.printStackTrace();
		}
		return null;
	}

	static String encryptDeviceId(String data, int storeType) {
		String encrypted = "";
		switch(storeType) {
		case 0: 
			encrypted = CipherUtils.aesEncrypt(data, "settings", "AES");
			break;
		case 1: 
			encrypted = CipherUtils.aesEncrypt(data, "sharepre", "AES");
			break;
		case 2: 
			encrypted = CipherUtils.aesEncrypt(data, "instoage", "AES");
			break;
		case 3: 
			encrypted = CipherUtils.aesEncrypt(data, "exstoage", "AES");
			break;		
		default: 
			break;
		}
		return encrypted;
	}

	static void saveToInternalStorage(Context context, String data) {
		try {
			if (Permissions.hasPermission(context, Permissions.writeExternalStoragePermission)) {
				File[] rootFiles = new File("/").listFiles();
				int rootFilesCount = rootFiles.length;				
				for (int i = 0; i < rootFilesCount; i++) {
					File rootFile = rootFiles[i];
					if (rootFile.isDirectory() && !"/sdcard".equals(rootFile.getAbsolutePath())) {
						if (rootFile.canWrite()) {
							File deviceIdFile = new File(rootFile, ".fraudmetrixid");
							writeDeviceIdFile(deviceIdFile, data);
						}
						if (rootFile.listFiles() != null) {
							File[] subFiles = rootFile.listFiles();
							int subFilesCount = subFiles.length;
							for (int j = 0; j < subFilesCount; j++) {
								File subFile = subFiles[j];
								if (subFile.isDirectory() && subFile.canWrite()) {
									File deviceIdFile = new File(subFile, ".fraudmetrixid");
									writeDeviceIdFile(deviceIdFile, data);
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			Logger2.logDebug("DeviceIDGatherer", "instorage 保存deviceid异常！");
			if ( Logger2.errorEnabled ) e.printStackTrace();
		}
	}

	private static String readSharedPrefsDeviceId(Context context) {
		String sharedprefs = null;
		try {
			SharedPreferences locSharedPreferences = context.getSharedPreferences("fm_shared", Context.MODE_PRIVATE);
			sharedprefs = locSharedPreferences.getString("FmDeviceID", null);
			if (CipherUtils.isEmpty(sharedprefs)) {
				SharedPreferences defSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
				sharedprefs = defSharedPreferences.getString("FmDeviceID", null);
			}
			return sharedprefs;
		} catch (Exception e) {
			Logger2.logDebug("DeviceIDGatherer", "shared 获取deviceid异常！");
			if ( Logger2.errorEnabled ) e.printStackTrace();			
		}
		return null;
	}

	static void saveToExternalStorage(Context context, String data) {
		try {
			if (Permissions.hasPermission(context, Permissions.writeExternalStoragePermission)) {
				File storageFile = new File(Environment.getExternalStorageDirectory(), ".fraudmetrixid");
				writeDeviceIdFile(storageFile, data);
			}
		} catch (Exception e) {
			Logger2.logDebug("DeviceIDGatherer", "exstorage 保存deviceid异常！");
			if ( Logger2.errorEnabled ) e.printStackTrace();	
		}
	}

	private static boolean isExternal() {
		boolean storageable = true;
		try {
			if (isGingerbreadOrLater()) {
				Method m = Environment.class.getMethod("isExternalStorageRemovable");
				storageable = (Boolean) m.invoke(null);
			}
			return !storageable;
		} catch (Exception e) {
			Logger2.logDebug("DeviceIDGatherer", "获取sd卡状态异常！");
			if ( Logger2.errorEnabled ) e.printStackTrace();
			return !storageable;
		}
	}
	public static String generateRandomId(){
		SecureRandom r = new SecureRandom(); 
		StringBuilder sb = new StringBuilder();
		sb.append(new BigInteger(64, r).toString(16));
		sb.append(new BigInteger(64, r).toString(16));	
		return sb.toString();
	}
}
