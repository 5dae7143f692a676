package com.alipay.apmobilesecuritysdk.g;

import java.util.concurrent.LinkedBlockingDeque;

public final class b {
    // Task queue drained in order by c on its own thread
    final LinkedBlockingDeque<Runnable> tasks = new LinkedBlockingDeque<>();
    private Thread worker = null;

    // Queues a task; starts c unless it is already running
    public final synchronized void a(Runnable runnable) {
        this.tasks.addLast(runnable);
        if (this.worker == null) {
            this.worker = new Thread(new c(this));
            this.worker.start();
        }
    }

    // Called by c when it stops; a task queued after c saw the queue empty starts c again
    static void workerStopped(b owner) {
        synchronized (owner) {
            owner.worker = null;
            if (!owner.tasks.isEmpty()) {
                owner.worker = new Thread(new c(owner));
                owner.worker.start();
            }
        }
    }
}
