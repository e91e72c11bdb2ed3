// Stand-in for the albetor (MAA) SDK's periodic task base: the scheduler runs runTask after
// getDelay milliseconds and then every getInterval milliseconds (once when the interval is 0).
package com.albetor.sdk.util.timer;

public abstract class ScheduledTask {

    protected abstract long getDelay();

    protected abstract long getInterval();

    protected abstract void runTask();
}
