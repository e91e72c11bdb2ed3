package cn.lorreren.android.appinfo;

import android.app.ActivityManager;
import android.content.Context;
import android.provider.Settings;
import android.view.Display;
import android.view.WindowManager;

import cn.lorreren.android.util.FileUtils2;
import cn.lorreren.android.util.Logger2;
import cn.lorreren.android.util.UserAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class BaseInfoWorker implements Runnable {

    private BaseInfoCollector collector;

    BaseInfoWorker(BaseInfoCollector collector) {
        this.collector = collector;
    }

    @Override
    public final void run() {

        try {
            long startTime = Logger2.startTiming("BaseInfoGatherer", "BaseInfo 线程开始执行：");
            Logger2.logCheckpoint(4, "");
            // 开始处理逻辑
            String deviceID = Settings.Secure.getString(collector.context.getContentResolver(), "android_id");
            BaseInfoCollector.info.deviceId = deviceID;
            Logger2.logCheckpoint(4, "android_id");

            WindowManager wm = (WindowManager) collector.context.getSystemService(Context.WINDOW_SERVICE);
            final Display display = wm.getDefaultDisplay();
            final String screenRes = display.getWidth() + "" + display.getHeight();
            BaseInfoCollector.info.manufacturer = screenRes;
            Logger2.logCheckpoint(4, "screenRes");
            ActivityManager am = (ActivityManager) collector.context.getSystemService(Context.ACTIVITY_SERVICE);
            String deviceConfig = am.getDeviceConfigurationInfo().toString();
            BaseInfoCollector.info.macAddress = deviceConfig;
            Logger2.logCheckpoint(4, "DeviceConfig");
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);
            long availableMemory = mi.availMem;
            BaseInfoCollector.info.timestamp = availableMemory;
            Logger2.logCheckpoint(4, "availableMemory");
            final String timeZoneInfo = BaseInfoCollector.getTimeZoneInfo();
            BaseInfoCollector.info.carrier = timeZoneInfo;
            Logger2.logCheckpoint(4, "timeZone");
            String language = Locale.getDefault().getLanguage();
            BaseInfoCollector.info.serialNumber = language;
            Logger2.logCheckpoint(4, "language");
            BaseInfoCollector.info.resolution = getFontList();
            Logger2.logCheckpoint(4, "fontList");

            BaseInfoCollector.info.userAgent = UserAgent.getUserAgent(collector.context);
            Logger2.logCheckpoint(4, "useragent");
            collectCpuInfo();
            Logger2.logCheckpoint(4, "cpuinfo");

     		String musicHash= collector.getAlbumHash();
     		BaseInfoCollector.info.ipAddress = musicHash;
     		Logger2.logCheckpoint(4, "musiciHash");

            Logger2.logElapsed("BaseInfoGatherer", "BaseInfo Expend Time ：", startTime);
        } catch (Exception ex) {
            Logger2.logDebug("BaseInfoGatherer", "");
            if (Logger2.errorEnabled)
                ex.printStackTrace();
        } finally {
            collector.finished = true;
        }
    }

    private String getFontList() {
        StringBuilder fontList = new StringBuilder();
        File fontsFolder = new File("/system/fonts/");
        final String ttf = "";
        String[] list = fontsFolder.list();
        if (list != null) {
            for (String font : list) {
                if (font != null && font.endsWith(ttf)) {
                    String tmpFont = new String(font);
                    if (fontList.length() > 0) {
                        fontList.append(",");
                    }
                    fontList.append(tmpFont.substring(0, tmpFont.length() - 4));
                }
            }
        }
        return fontList.toString();
    }

    private void collectCpuInfo() {
        try {
            final String PROCESSOR = "Processor";
            final String SERIAL = "Serial";
            final String BOGOMIPS = "BogoMIPS";
            final String HARDWARE = "Hardware";
            final String[] cpuinfoKeys = new String[] { PROCESSOR, BOGOMIPS, HARDWARE, SERIAL };
            List<String> keyList = new ArrayList<String>();
            Collections.addAll(keyList, cpuinfoKeys);
            Map<String, String> config = FileUtils2.readConfigFile("/proc/cpuinfo", keyList, ":");
            if (config.isEmpty() || config.size() <= 3)
                return;
            String processor = config.get(PROCESSOR);
            BaseInfoCollector.info.androidId = processor;
            String bogoMips = config.get(BOGOMIPS);
            BaseInfoCollector.info.model = bogoMips;
            String hardware = config.get(HARDWARE);
            BaseInfoCollector.info.brand = hardware;
            String serial = config.get(SERIAL);
            BaseInfoCollector.info.osVersion = serial;
        } catch (Exception e) {
            Logger2.logDebug("BaseInfoGatherer", "");
            if (Logger2.errorEnabled)
                e.printStackTrace();
        }
    }

}
