/*
 * Drains the owner's task deque from the front at default thread priority, running each non-null
 * task in turn. An exception from any task ends the loop silently, and the finally block reports
 * the stop to the owner in every case.
 */
package com.alipay.apmobilesecuritysdk.g;

import android.os.Process;

final class c implements Runnable {
    final b owner;

    c(b owner) {
        this.owner = owner;
    }

    // Runs queued tasks until the queue is empty
    @Override
    public final void run() {
        try {
            Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
            while (!this.owner.tasks.isEmpty()) {
                Runnable runnable = this.owner.tasks.pollFirst();
                if (runnable != null) {
                    runnable.run();
                }
            }
        }
        catch(Exception e) {
        }
        finally {
            b.workerStopped(this.owner);
        }
    }
}
