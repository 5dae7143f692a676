package com.alipay.apmobilesecuritysdk.g;

import android.os.Process;

final class c implements Runnable {
    final b a;

    c(b owner) {
        super();
        this.a = owner;
    }

    // Runs queued tasks until the queue is empty
    @Override
    public final void run() {
        // Any exception from a task ends the loop and drops it; tasks still queued stay there, and
        // the finally step runs regardless.
        try {
            Process.setThreadPriority(0);
            while (!this.a.c.isEmpty()) {
                Runnable runnable = (Runnable)this.a.c.pollFirst();
                if (runnable != null) {
                    runnable.run();
                }
            }
        }
        catch(Exception e) {
        }
        finally {
            b.access$6300(this.a);
        }
    }
}
