/*
 * Plain holder for initialization values: app key, utdid and TTID.
 */
package com.alibaba.alibclinkpartner.param;

/**
 * 初始化参数
 */
public class ALPOpenParam {
    public String appkey;
    public String utdid;
    public String TTID;
}
