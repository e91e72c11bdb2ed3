/*
 * Gathers device facts from the local file system and shell: it reads selected keys from a text
 * config file, checks whether a su binary has an executable or setuid owner bit, runs a shell
 * command to capture its output, and reports which entries of a fixed path list match. Every
 * public method is static and independent. Each one catches its own exceptions, logs through
 * Logger2, and returns an empty, false or "null" result instead of throwing. isRooted relies on
 * hasSuidPermission, which runs ls -l; the other methods touch only files or the command they are
 * given.
 */
package cn.lorreren.android.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class FileUtils2 {
	/**
	 * 读取配置文件，将参数保存到字典中
	 * keyForSplit:为空字符，表示以contains方式查询；有值，以trim之后的值比较、以split分隔字符串方式查询
	 * */
	public static Map readConfigFile(String filePath, List keyList,String keyForSplit) {
		// This map is returned as it stands when filePath or keyList is null, when the file is
		// missing, or when an exception stops the reading, so callers get an empty or partly
		// filled map and never null.
		Map result = new HashMap();
		if(filePath != null && keyList != null) {
			File srcFile = new File(filePath);
			if(srcFile.exists()) {
				BufferedReader reader = null;
				try {
					reader = new BufferedReader(new FileReader(srcFile));
					String lineContent = null;
					while((lineContent = reader.readLine()) != null) {
						// In split mode only the first two tokens matter. For example, with
						// keyForSplit "=" and a line " port = 80 " that CipherUtils.splitString
						// turns into [" port ", " 80 "], the map gets "port" -> "80". A later line
						// with the same key overwrites the earlier value, and a key with no second
						// token is skipped.
						if(!CipherUtils.isEmpty(keyForSplit)) {//以split方式解析
							List splitStringList = CipherUtils.splitString(lineContent, keyForSplit);
							if(!splitStringList.isEmpty()) {
								String key = (String)splitStringList.get(0);
								key = key.trim();
								if(key.length()!=0 && keyList.contains(key)) {
									if(splitStringList.size()>1) {
										result.put(key, ((String)splitStringList.get(1)).trim());
									}
								}
							}
							continue;
						}
						else {
							// Contains mode stores the whole untrimmed line under every listed key
							// the line contains, so one line can fill several keys and the last
							// matching line wins.
							Iterator it = keyList.iterator();
							while(it.hasNext()) {
								String key = (String)it.next();
								if(lineContent.contains(key)) {
									result.put(key, lineContent);
								}
							}
						}
					}
				} catch (Exception e) {
					Logger2.logDebug("FileUtils", "读取文件中参数异常！");
					if(Logger2.errorEnabled) {
						e.printStackTrace();
					}
				} finally {
					// Closing in finally releases the file even when reading threw partway
					// through.
					if(reader != null) {
						try {
							reader.close();
						} catch (IOException e) {
							Logger2.logDebug("FileUtils", "BufferedReader关闭异常！");
							if(Logger2.errorEnabled) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * 判断文件权限是否为su权限(包括Suid权限)
	 * */
	private static boolean hasSuidPermission(String filePath) {
		Process command = null;
		try {
			// Only the first output line is read. For a mode string such as "-rwsr-xr-x", index 3
			// is 's' (owner execute with setuid), and a plain "-rwxr-xr-x" gives 'x'; both count
			// as true.
			command = Runtime.getRuntime().exec("ls -l "+filePath);
			BufferedReader reader = new BufferedReader(new InputStreamReader(command.getInputStream()));
			String permission = reader.readLine();
			if(permission != null && permission.length()>=4) {
				char flag = permission.charAt(3);
				if(flag == 's' || flag == 'x') {
					return true;
				}
			}
		} catch (IOException e) {
			Logger2.logDebug("FileUtils", "判断root文件权限异常！");
			if(Logger2.errorEnabled) {
				e.printStackTrace();
			}
		}finally{
			// waitFor lets the ls process exit before the method returns; if the wait is
			// interrupted, the process is destroyed instead.
			if(command!=null){
				try {
					command.waitFor();
				} catch (InterruptedException e) {
					//关闭process异常
					command.destroy();
					Logger2.logDebug("FileUtils", "关闭process异常");
					if(Logger2.errorEnabled) {
						e.printStackTrace();
					}
				}
			}
		}
		return false;
	}	
	
	/**
	 * 是否存在su或者Suid权限的su
	 * */
	public static boolean isRooted() {
		// Both locations are checked, and either one alone makes the result true.
		boolean system = false;
		File srcFile = new File("/system/bin/su");
		if (srcFile.exists() && hasSuidPermission("/system/bin/su")) {
			system = true;
		}
		srcFile = new File("/system/xbin/su");
		if (srcFile.exists() && hasSuidPermission("/system/xbin/su")) {
			system = true;
		}
		return system;
	}	
	
	/**
	 * 执行shell命令，返回执行结果
	 * */
	public static String execCommand(String cmd) {
		// Non-empty output lines are appended without separators, so output lines "a", "", "b"
		// come back as "ab". An empty or null cmd returns "".
		StringBuilder info = new StringBuilder();
		Process command = null;
		if(!CipherUtils.isEmpty(cmd)) {
			try {
				command = Runtime.getRuntime().exec(cmd);
				BufferedReader reader = new BufferedReader(new InputStreamReader(command.getInputStream()));
				String line;
				while((line = reader.readLine()) != null) {
					if(!CipherUtils.isEmpty(line)) {
						info.append(line);
					}
				}
			} catch (IOException e) {
				Logger2.logDebug("FileUtils", "执行shell命令异常！");
				if(Logger2.errorEnabled) {
					e.printStackTrace();
				}
			}finally{
				// waitFor blocks until the command ends, so this call lasts as long as the command
				// runs.
				if(command!=null){
					try {
						command.waitFor();
					} catch (InterruptedException e) {
						//关闭process异常
						command.destroy();
						Logger2.logDebug("FileUtils", "关闭process异常");
						if(Logger2.errorEnabled) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		return info.toString();
	}	
	
	// 模拟器特征文件路径
	private static final String[] emulatorPaths = {
			"/system/lib/libc_malloc_debug_qemu.so",
			"/sys/qemu_trace",
			"/system/bin/qemu-props",
			"/dev/socket/qemud",
			"/dev/qemu_pipe",
			"/dev/socket/genyd",
			"/dev/socket/baseband_genyd",
			"/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq"
	};
	/**
	 * 查找模拟器特征文件，返回命中文件的下标，以逗号分隔，没有命中时返回"null"
	 * 下标7的文件在不存在时计入
	 * */
	public static String findEmulatorFiles() {
		String fileNames = "";
		try {
			// count only decides whether a comma goes before the next index.
			int count = 0;
			for(int i=0; i<emulatorPaths.length; i++) {
				File file = new File(emulatorPaths[i]);
				if(file.exists()) {
					// Index 7 works the other way round: every other index is reported when its
					// path exists, and index 7 when its path does not. For example, if paths 1 and
					// 3 exist and path 7 is absent, the result is "1,3,7".
					if(i!=7) {
						if(count!=0) {
							fileNames += ",";
						}
						fileNames += i;
						count++;
					}
				}else {
					if(i==7) {
						if(count!=0) {
							fileNames += ",";
						}
						fileNames += i;
						count++;
					}
				}
			}
			// No hit, or any exception, yields the literal text "null" rather than an empty string
			// or a null reference.
			if(CipherUtils.isEmpty(fileNames)) {
				fileNames = "null";
			}
		} catch (Exception e) {
			Logger2.logDebug("FileUtils", "查询Linux文件异常");
			if(Logger2.errorEnabled) {
				e.printStackTrace();
			}
			fileNames = "null";
		}
		return fileNames;
	}
}
