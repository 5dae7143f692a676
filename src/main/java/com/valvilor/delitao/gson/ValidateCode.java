package com.valvilor.delitao.gson;

import com.google.gson.annotations.SerializedName;

/**
 * Holds a message, a code and a result flag; result is a Boolean and is null when absent.
 */
public class ValidateCode {
    public String message;
    public String code;

    /**
     * Unboxing a null result in a condition throws, so callers should check it first.
     */
    @SerializedName("result")
    public Boolean result;


}
