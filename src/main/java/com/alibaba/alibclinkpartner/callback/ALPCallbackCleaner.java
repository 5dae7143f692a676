/*
 * Runs a watchdog on the main-thread Handler that fails the pending callback in ALPCallbackManager
 * once it grows too old. setCallbackInfo calls start() and executeCallback calls stop(). isStart
 * stops a second start() from posting the task again. The task re-posts itself while the callback
 * is still fresh, and it clears isStart when it fires the error or finds nothing pending.
 */
package com.alibaba.alibclinkpartner.callback;

import android.os.Handler;
import android.os.Looper;

public class ALPCallbackCleaner {

    private static Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Default of 300000 ms (five minutes), used both as the posting delay and as the maximum age.
     */
    private static int timeOut = 5 * 60 * 1000; //ms
    private static CallbackCleanTask task = null;
    private static boolean isStart = false;

    public static void start() {
        if(isStart) {
            return;
        }
        if(task == null) {
            task = new CallbackCleanTask();
        }
        handler.postDelayed(task, timeOut);
        isStart = true;
    }

    public static void stop() {
        if(!isStart) {
            return;
        }
        if(task != null) {
            handler.removeCallbacks(task);
        }

        isStart = false;
    }

    public static void setTimeOut(int timeout) {
        // Values of 5000 ms or less are ignored, so setTimeOut(3000) keeps the old value; a new
        // value applies from the next run or posting.
        if(timeout <= 5*1000) {
            return;
        }
        ALPCallbackCleaner.timeOut = timeout;
    }

    public static class CallbackCleanTask implements Runnable {
        @Override
        public void run() {
            if(ALPCallbackManager.callbackInfo != null) {
                long timeStamp = ALPCallbackManager.callbackInfo.timeStamp;
                // With timeOut 300000, a timeStamp of 1000000 and a current time of 1300001, the
                // age 300001 exceeds the limit and error code 0 is sent. A younger callback waits
                // another full timeOut, so expiry can come up to almost twice timeOut after the
                // stamp.
                if(System.currentTimeMillis() - timeStamp > timeOut) {
                    ALPCallbackManager.callbackInfo.onError(0);
                    ALPCallbackManager.callbackInfo = null;
                    isStart = false;
                } else {
                    handler.postDelayed(this, timeOut);
                }
            } else {
                // nothing left to watch, allow the next start() to schedule again
                isStart = false;
            }
        }
    }
}
