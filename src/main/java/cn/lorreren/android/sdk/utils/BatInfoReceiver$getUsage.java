package cn.lorreren.android.sdk.utils;

import cn.lorreren.android.sdk.entity.BatteryInfo;

/**
 * Runs off the broadcast thread so the battery stats query does not hold up onReceive, then stores
 * the result under "isBatteryUsage".
 */
class BatInfoReceiver$getUsage implements Runnable
{
    private BatInfoReceiver receiver;
    BatInfoReceiver$getUsage(BatInfoReceiver receiver){
        this.receiver=receiver;
    }

    @Override
    public void run()
    {
        BatteryInfo batteryInfo = new BatteryInfo(receiver.activity);
        boolean isBatteryUsage = batteryInfo.getBatteryStats();
        receiver.editor.putBoolean("isBatteryUsage",isBatteryUsage);
        receiver.editor.commit();
    }
}
