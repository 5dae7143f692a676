/*
 * Shortens strings for display by cutting long input and appending an ellipsis.
 */
package com.valvilor.delitao.util;

public class StringUtil {
    public static String mySubString(String input,Integer length){
        String rs = "";
        if (input.isEmpty()){
            return rs;
        }else {
            if (input.length()<= length){
                rs = input;
            }else {
                //TODO 这里要处理不可见字符
                rs = input.substring(0,length-1)+"...";
            }

            return rs;
        }
    }
}
