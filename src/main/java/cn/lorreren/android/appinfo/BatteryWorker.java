package cn.lorreren.android.appinfo;

import cn.lorreren.android.FMAgent;
import cn.lorreren.android.util.CipherUtils;
import cn.lorreren.android.util.Logger2;

final class BatteryWorker implements Runnable {
    private BatteryReceiver receiver;

    BatteryWorker(BatteryReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void run() {
        try {
            AppInfoCollector.finished = true;
            FMAgent.unregisterBattery();
            Logger2.logDebug("BatteryReceiver", "" + AppInfoCollector.finished);
            CipherUtils cpu = new CipherUtils(receiver.context);
            if (CipherUtils.batteryStats == null) {
                CipherUtils.batteryStats = cpu.getBatteryStats();
            }

            boolean able = true;
            if (CipherUtils.batteryStats == null) {
                able = false;
            }

            Logger2.logDebug("BatteryReceiver", "电量信息是否可用：" + able);
            receiver.editor.putBoolean("isBatteryUsage", able);
            receiver.editor.commit();
        } catch (Exception ex) {
            Logger2.logDebug("BatteryReceiver", "电量信息是否可用异常！");
            if (Logger2.errorEnabled)
                ex.printStackTrace();
        }
    }

}
