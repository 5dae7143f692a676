/*
 * Nested holders mirror the reply's JSON keys, one level per class, so a level missing from the
 * reply leaves that field null.
 */
package com.valvilor.delitao.gson.tbk;

/**
 * taobao.tbk.tpwd.create 的返回：tbk_tpwd_create_response.data.model 为淘口令。
 */
public class TbkTpwdBean {

    public TbkTpwdCreateResponse tbk_tpwd_create_response;

    public static class TbkTpwdCreateResponse {
        public Data data;

        public static class Data {
            public String model;
        }
    }
}
