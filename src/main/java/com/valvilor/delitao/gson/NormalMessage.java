/*
 * Holds a single message string read by Gson; it stays null when the key is absent.
 */
package com.valvilor.delitao.gson;

/**
 * 一般信息
 */
public class NormalMessage {
    public String message;
}
