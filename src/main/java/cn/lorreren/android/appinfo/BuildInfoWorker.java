package cn.lorreren.android.appinfo;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemClock;

import cn.lorreren.android.report.WifiInfo;
import cn.lorreren.android.util.FileUtils2;
import cn.lorreren.android.util.Logger2;
import cn.lorreren.android.util.Permissions;

final class BuildInfoWorker implements Runnable {
    private BuildInfoCollector collector;

    BuildInfoWorker(BuildInfoCollector collector) {
        this.collector = collector;
    }

    @Override
    public final void run() {
        try {
        	long startTime = Logger2.startTiming("BuildInfoGatherer", "BuildInfo 线程开始执行：");
            Logger2.logCheckpoint(3, "");
            // 开始处理逻辑
            String[] propkeys = new String[] { "getprop ro.product.device", "getprop ro.product.model", "getprop ro.product.name" };
            String radioVersion = FileUtils2.execCommand(propkeys[0]);
            BuildInfoCollector.info.radioVersion = radioVersion;
            String bootloader = FileUtils2.execCommand(propkeys[1]);
            BuildInfoCollector.info.bootloader = bootloader;
            String fingerprint = FileUtils2.execCommand(propkeys[2]);
            BuildInfoCollector.info.fingerprint = fingerprint;
            Logger2.logCheckpoint(3, "build.prop");

            String deviceName = Build.DEVICE;
            BuildInfoCollector.info.deviceName = deviceName;
            String display = Build.DISPLAY;
            BuildInfoCollector.info.serialNumber = display;
            String buildID = Build.MODEL;
            BuildInfoCollector.info.buildId = buildID;
            String product = Build.PRODUCT;
            BuildInfoCollector.info.product = product;
            int version = Build.VERSION.SDK_INT;
            BuildInfoCollector.info.sdkVersion = version;
            String kernelVersion = Build.BRAND;
            BuildInfoCollector.info.kernelVersion = kernelVersion;
            String hardware = Build.HARDWARE;
            BuildInfoCollector.info.hardware = hardware;
            String host = Build.HOST;
            BuildInfoCollector.info.host = host;
            String cpuAbi = Build.TAGS;
            BuildInfoCollector.info.cpuAbi = cpuAbi;
            Logger2.logCheckpoint(3, "Build");
            
            long startTimeX = SystemClock.elapsedRealtime() / 1000;
            BuildInfoCollector.info.startTime = startTimeX;
            long endTimeX = SystemClock.uptimeMillis() / 1000;
            BuildInfoCollector.info.endTime = endTimeX;
            long time = (System.currentTimeMillis() - SystemClock.elapsedRealtime()) / 1000;
            BuildInfoCollector.info.duration = time;
            Logger2.logCheckpoint(3, "time");
            
            WifiManager wifi = (WifiManager) collector.context.getSystemService(Context.WIFI_SERVICE);
            
            if(Permissions.hasPermission(collector.context, Permissions.accessWifiStatePermission)){
            	
            	DhcpInfo info;
	            info = wifi.getDhcpInfo();
	            BuildInfoCollector.info.gateway = info.gateway;
	            Logger2.logCheckpoint(3, "gateway");
				
				String wifiMac = wifi.getConnectionInfo().getMacAddress();
				BuildInfoCollector.info.totalMemory = wifiMac;
				Logger2.logCheckpoint(3, "wifimac");
				
				WifiInfo[] wifiList = BuildInfoCollector.collectWifiList(wifi);
				BuildInfoCollector.info.wifiList = wifiList;
				Logger2.logCheckpoint(3, "wifilist ");
				
				String wifiIp=null;
				if (wifi.isWifiEnabled()) {
					int ipAddress = wifi.getConnectionInfo().getIpAddress();
					wifiIp = (ipAddress & 0xFF) + "."
							+ ((ipAddress >> 8) & 0xFF) + "."
							+ ((ipAddress >> 16) & 0xFF) + "."
							+ (ipAddress >>> 24);
				}
				BuildInfoCollector.info.totalStorage = wifiIp;
				Logger2.logCheckpoint(3, "wifiip : " + wifiIp);
            }
            String btMac = collector.getBluetoothMac();
            BuildInfoCollector.info.freeMemory = btMac;
            Logger2.logCheckpoint(3, "btmac");

            String mIP = null;
            if (!wifi.isWifiEnabled()) { // 就是 是否使用移动网络数据
                mIP = collector.getLocalIpAddresses();
            }
            
            BuildInfoCollector.info.freeStorage = mIP;
            Logger2.logCheckpoint(3, "cellip : " + mIP);
           
            Logger2.logElapsed("BuildInfoGatherer", "BuildInfo Expend Time : ", startTime);
        } catch (Exception ex) {
            Logger2.logDebug("BuildInfoGatherer", "");
            if (Logger2.errorEnabled)
                ex.printStackTrace();
        } finally {
            collector.finished = true;
        }
    }

}
