/*
 * Turns strings or byte arrays into MD5 digests written as 32 lowercase hexadecimal characters.
 * encryptByMD5 returns null for blank input or on any failure, while md5Digest lets a missing MD5
 * algorithm escape as a RuntimeException.
 */
package com.alibaba.alibclinkpartner.utils;

import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ALPMD5Util {
    private static final String MD5 = "MD5";

    /**
     * 对输入内容进行MD5加密
     *
     * @param inStr 输入内容
     * @return MD5加密后的内容
     */
    public static String encryptByMD5(String inStr) {
        if (ALPStringUtil.isBlank(inStr)) {
            return null;
        }

        try {
            MessageDigest md5WithUTF8 = MessageDigest.getInstance(MD5);
            // getBytes() uses the platform default charset, so the digest depends on that charset.
            md5WithUTF8.update(inStr.getBytes());

            StringBuffer sb = new StringBuffer();
            byte[] b = md5WithUTF8.digest();
            for (int i = 0; i < b.length; i++) {
                int c = b[i];
                // Bytes are signed, so -1 becomes 255 and prints as "ff". Values below 16 get a
                // leading zero, so 10 prints as "0a", keeping two characters per byte.
                if (c < 0) {
                    c += 256;
                }
                if (c < 16) {
                    sb.append("0");
                }
                String hexString = Integer.toHexString(c);
                sb.append(hexString);
            }

            return sb.toString();
        } catch (Throwable t) {
            Log.d("AlibcLinkPartner", t.toString());
        }

        return null;
    }

    public static String md5Digest(byte[] buffer) {
        byte[] hashed;
        try {
            hashed = MessageDigest.getInstance("MD5").digest(buffer);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
        StringBuilder sb = new StringBuilder(hashed.length * 2);
        for (byte b : hashed) {
            int i = b & 0xff;
            if (i < 0x10) {
                sb.append('0');
            }
            sb.append(Integer.toHexString(i));
        }
        return sb.toString();
    }
}
