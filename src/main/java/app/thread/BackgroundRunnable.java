/*
 * Wraps a task so it runs after lowering the calling thread to Android background priority.
 */
package app.thread;

public final class BackgroundRunnable implements Runnable {

    public final Runnable runnable;

    public BackgroundRunnable(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public final void run() {
        // Nothing restores the old priority, so the thread stays lowered after the task returns.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        runnable.run();
    }
}
