/*
 * Sends a trace point by copying its spm and property map into an ALPAplus builder, and returns
 * that send call's result.
 */
package com.alibaba.alibclinkpartner.manager.usertrack;

import com.alibaba.alibclinkpartner.manager.usertrack.point.ALPBaseUserTracePoint;

/**
 * 点位发送
 */
public class ALPUserTraceManager {

    public static boolean sendUserTracePoint(ALPBaseUserTracePoint point) {
        return ALPAplus.create().setSPM(point.getSpm()).setProperty(point.getProperty()).send();
    }
}
