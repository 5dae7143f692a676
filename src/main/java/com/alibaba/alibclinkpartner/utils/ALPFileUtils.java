/*
 * Stores and reads small string values as files in the application's private files directory, one
 * file per key. putCache replaces a key's file with the given text, removeCache deletes it, and
 * getCache reads it back through stringFromFile, falling back to the caller's default. These three
 * methods synchronize on the class, so they never run at the same time as each other.
 */
package com.alibaba.alibclinkpartner.utils;

import android.app.Application;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringWriter;

/**
 * local file cache class
 */
public class ALPFileUtils {

    public synchronized static void putCache(Application app, String key, String sCache) {

        if (TextUtils.isEmpty(key) || sCache == null) {
            return;
        }
        // Deleting any existing file first means the key's content is fully replaced, not appended
        // to. An empty sCache still writes an empty file, which getCache treats as absent.
        File file = new File(app.getFilesDir(), key);
        if (file.exists()) {
            file.delete();
        }
        FileWriter os = null;
        try {
            os = new FileWriter(file);
            StringWriter sw = new StringWriter();
            sw.write(sCache);
            os.write(sw.toString());
            os.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public synchronized static void removeCache(Application app, String key) {

        if (TextUtils.isEmpty(key)) {
            return;
        }
        File file = new File(app.getFilesDir(), key);
        if (file.exists()) {
            file.delete();
        }
    }

    public synchronized static String getCache(Application app, String key, String defaultStr) {


        if (TextUtils.isEmpty(key)) {
            return defaultStr;
        }
        File file = new File(app.getFilesDir(), key);
        if (file.exists()) {
            try {
                // Lines are rejoined with "\r", so the original line breaks are not restored: a
                // file holding "a\nb\n" comes back as "a\rb". An empty result falls back to
                // defaultStr.
                String sCache = stringFromFile(file, "\r");
                if (!sCache.isEmpty()) {
                    return sCache;
                } else {
                    return defaultStr;
                }
            } catch (IOException e) {
                return defaultStr;
            }
        }
        return defaultStr;
    }

    public static String stringFromFile(File fl, String lineSeparator) throws IOException {
        StringBuffer buffer = new StringBuffer();
        BufferedReader br = new BufferedReader(new FileReader(fl));
        boolean isFirst = true;
        try {
            String tempString = null;
            while ((tempString = br.readLine()) != null) {
                buffer.append(tempString);
                buffer.append(lineSeparator);
                if (isFirst) {
                    isFirst = false;
                }
            }
            // drop the trailing separator character
            if (!isFirst) {
                // Removes exactly one character, which is the whole separator for the
                // single-character "\r" that getCache passes. An empty file leaves isFirst true
                // and returns "".
                int len = buffer.length();
                buffer = buffer.delete(len - 1, len);
            }
        } finally {
            br.close();
        }
        return buffer.toString();
    }
}
