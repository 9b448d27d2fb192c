/*
 * Bundles a repeating TimerTask with the Timer that runs it. The task's run only forwards to the
 * subclass's onTick, and period is only stored, for the caller to pass when scheduling.
 */
package timer;

import java.util.Timer;
import java.util.TimerTask;

/**
 * A Timer that carries its own repeating task. The caller schedules it with
 * scheduleAtFixedRate(task, delay, period); every run calls onTick on the timer's thread.
 * cancel() (inherited) stops it.
 */
public abstract class PeriodicTask extends Timer {
    public final long period;
    public final TimerTask task = new TimerTask() {
        @Override
        public void run() {
            onTick();
        }
    };

    public PeriodicTask(long period) {
        this.period = period;
    }

    public abstract void onTick();

    public abstract void onFinish();
}
