package cn.lorreren.android.appinfo;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import cn.lorreren.android.FMAgent;
import cn.lorreren.android.report.SystemInfo;
import cn.lorreren.android.report.WifiInfo;
import cn.lorreren.android.util.CipherUtils;
import cn.lorreren.android.util.HttpHelper;
import cn.lorreren.android.util.Logger2;
import cn.lorreren.android.util.Permissions;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.apache.http.conn.util.InetAddressUtils;

public final class BuildInfoCollector implements Callable {
    boolean            finished     = false;
    static SystemInfo info         = new SystemInfo();
    public static String reportData = "XX";
    private Thread     workerThread = null;
    Context            context;
    private String     sessionId    = "";

    public BuildInfoCollector(Context context, String sessionId) {
        this.context = context;
        this.sessionId = sessionId;
    }

    @SuppressWarnings("null")
    static WifiInfo[] collectWifiList(WifiManager wm) {
        try {
            List<ScanResult> wifiList = wm.getScanResults();
            if (wifiList != null) {
                int size = wifiList.size();
                WifiInfo[] wifis = new WifiInfo[size];
                for (int i = 0; i < size; i++) {
                    WifiInfo wi = new WifiInfo();
                    wi.setRssi(wifiList.get(i).level);
                    wi.setBssid(wifiList.get(i).BSSID);
                    wi.setSsid(wifiList.get(i).SSID);
                    wifis[i] = wi;
                }
                return wifis;
            }
        } catch (Exception ex) {
            Logger2.logDebug("BuildInfoGatherer", "");
            if (Logger2.errorEnabled)
                ex.printStackTrace();
            return null;
        }
		return null;
    }

    final String getLocalIpAddresses() {

        if (!Permissions.hasPermission(context, Permissions.internetPermission))
            return "";

        String ips = "";
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddress = intf.getInetAddresses(); enumIpAddress.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddress.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        String ip = inetAddress.getHostAddress();
                        if (InetAddressUtils.isIPv4Address(ip)) {
                            ips += ip + ",";
                        }

                    }
                }
            }
            if (ips.length() > 0)
                return ips.substring(0, ips.length() - 1);
        } catch (SocketException ex) {
            Logger2.logDebug("BuildInfoGatherer", "本地地址数据获取异常！");
            if (Logger2.errorEnabled)
                ex.printStackTrace();
        }
        return "";
    }

    /**
     * <p>
     * description ：获取蓝牙地址
     * </p>
     * 
     * @return String
     */
    final String getBluetoothMac() {
        String addr = "";
        if (Permissions.hasPermission(context, Permissions.bluetoothPermission)) {
            try {
                BluetoothAdapter m_BluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if (null != m_BluetoothAdapter && m_BluetoothAdapter.isEnabled()) {
                    addr = m_BluetoothAdapter.getAddress();
                }
            } catch (Exception e) {
                Logger2.logDebug("BuildInfoGatherer", "");
                if (Logger2.errorEnabled)
                    e.printStackTrace();
            }
        }
        return addr;
    }

    @Override
    public final Object call() {
        long startTime = System.currentTimeMillis();
        workerThread = new Thread(new BuildInfoWorker(this));
        workerThread.start();
        // wait up to 3 seconds for the worker to finish
        while ((System.currentTimeMillis() - startTime) < 3000L && !finished) {
        }
        if (!finished) {
            workerThread.interrupt();
        }

        String date = System.currentTimeMillis() + "";
        StringBuilder buf = new StringBuilder();
        buf.append(sessionId);
        buf.append(date);
        buf.append(info.toString());
        String encodedData = CipherUtils.xorEncode(buf.toString(), sessionId);
        Logger2.logInfo("BuildInfoGatherer", encodedData);

        Map<String, String> params = new HashMap<String, String>();
        params.put("type", "3");
        params.put("session_id", sessionId);
        params.put("date", date);
        params.put("data", encodedData);
        params.put("partner", FMAgent.partnerCode);

        String result = HttpHelper.postForm(HttpHelper.toUri(FMAgent.serverUrl), params);
        
        if (result == null || !result.equals("{\"code\":\"000\",\"result\":\"success\"}")) {
        	
        	StringBuilder sbuf = new StringBuilder();
			sbuf.append(CipherUtils.orNullString(info.radioVersion) + "^^");
			sbuf.append(CipherUtils.orNullString(info.bootloader) + "^^");
			sbuf.append(CipherUtils.orNullString(info.fingerprint) + "^^");
			sbuf.append(CipherUtils.orNullString(info.buildId) + "^^");
			sbuf.append(CipherUtils.orNullString(info.kernelVersion) + "^^");
			sbuf.append(CipherUtils.orNullString(info.product) + "^^");
			sbuf.append(CipherUtils.orNullString(info.hardware));
			reportData = sbuf.toString();
			
        }

        Logger2.logDebug("BuildInfoGatherer", "BuildInfo Thread Reslut : " + result);
        Logger2.logDebug("BuildInfoGatherer", "" + (System.currentTimeMillis() - startTime));
        return "3";
    }

}
