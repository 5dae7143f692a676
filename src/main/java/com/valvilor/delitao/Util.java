/*
 * Stateless helper that turns a bitmap into bytes.
 */
package com.valvilor.delitao;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class Util {

    /**
     * Bitmap 转 PNG 字节（微信分享缩略图），needRecycle 为 true 时回收原图。
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            // Recycling happens only after compress has written the bytes, so the returned array
            // stays valid; when needRecycle is true, the caller must not use bmp afterward.
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
