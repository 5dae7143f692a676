package com.alipay.apmobilesecuritysdk.g;

import java.util.concurrent.LinkedBlockingDeque;

public final class b {
    // Task queue drained in order by c on its own thread
    final LinkedBlockingDeque<Runnable> c = new LinkedBlockingDeque<>();
    private Thread d = null;

    // Queues a task; starts c unless it is already running
    public final synchronized void a(Runnable runnable) {
        this.c.addLast(runnable);
        if (this.d == null) {
            this.d = new Thread(new c(this));
            this.d.start();
        }
    }

    // Called by c when it stops; a task queued after c saw the queue empty starts c again
    static void access$6300(b owner) {
        synchronized (owner) {
            owner.d = null;
            if (!owner.c.isEmpty()) {
                owner.d = new Thread(new c(owner));
                owner.d.start();
            }
        }
    }
}
