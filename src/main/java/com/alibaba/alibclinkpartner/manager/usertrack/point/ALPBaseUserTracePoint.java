/*
 * Base for trace points: each call to getProperty returns a new mutable map that subclasses can
 * add to.
 */
package com.alibaba.alibclinkpartner.manager.usertrack.point;

import java.util.HashMap;
import java.util.Map;

/**
 * 点位基类，子类在getProperty返回的map上追加自己的参数
 */
public abstract class ALPBaseUserTracePoint {

    public Map<String, String> getProperty() {
        return new HashMap<>();
    }

    public abstract String getSpm();
}
