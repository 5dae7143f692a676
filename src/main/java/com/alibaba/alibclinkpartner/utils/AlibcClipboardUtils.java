/*
 * Stores key/value strings on the system clipboard inside one JSON item marked by a key string,
 * next to the clipboard's other plain-text items. A lazily created shared instance caches the
 * ClipboardManager in a static field. setData reads the current clip, keeps the unmarked non-empty
 * items, merges the new pair into the marked item's "Data" object and writes the whole clip back.
 * getData finds the first marked item and reads one key from its "Data" object.
 */
package com.alibaba.alibclinkpartner.utils;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONObject;

public class AlibcClipboardUtils {

    private final static String ALIBC_CLIPBOARD_TIME = "Time";
    /**
     * 保存的类别标签Key
     */
    private final static String ALIBC_CLIPBOARD_KEY = "com.alibc.clip.AlibcClipboard";
    /**
     * 保存数据内容Data
     */
    private final static String ALIBC_CLIPBOARD_DATA = "Data";
    /**
     * Static and assigned only by the constructor; stays null if that constructor got a null
     * application.
     */
    private static ClipboardManager mClipboard;

    private static AlibcClipboardUtils mAlibcClipboardUtils;

    AlibcClipboardUtils(Application application) {
        if (application == null) {
            return;
        }
        mClipboard = (ClipboardManager) application.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /**
     * The first call creates the instance and fixes its clipboard; later calls return it and
     * ignore their argument.
     */
    public synchronized static AlibcClipboardUtils getClipboardUtils(Application application) {
        if (mAlibcClipboardUtils == null) {
            mAlibcClipboardUtils = new AlibcClipboardUtils(application);
        }
        return mAlibcClipboardUtils;
    }

    public boolean setData(String key, String value) {
        if (mClipboard == null) {
            return false;
        }
        ClipData primaryClip = mClipboard.getPrimaryClip();
        ClipData newPlainText = null;
        ClipData.Item oldItem = null;
        if (primaryClip != null) {
            int count = primaryClip.getItemCount();
            for (int i = 0; i < count; i++) {
                ClipData.Item item = primaryClip.getItemAt(i);
                // A null text becomes the four-letter string "null", which passes the emptiness
                // check below.
                String itemText = String.valueOf(item.getText());
                // Any item whose text contains the key string counts as marked; if several match,
                // the last one seen becomes oldItem.
                boolean isAlibcClip = itemText.contains(ALIBC_CLIPBOARD_KEY);
                if (!isAlibcClip) {
                    if (!TextUtils.isEmpty(itemText)) {
                        if (newPlainText == null) {
                            // The first kept item starts the new clip with a null label; later
                            // kept items are added as they are.
                            newPlainText = ClipData.newPlainText(null, item.getText());
                        } else {
                            newPlainText.addItem(item);
                        }
                    }
                }
                if (isAlibcClip) {
                    oldItem = item;
                }
            }
        }
        JSONObject data = new JSONObject();
        JSONObject dataObject;
        if (oldItem == null) {
            dataObject = new JSONObject();
        } else {
            dataObject = jsonObjParse(String.valueOf(oldItem.getText()));
            dataObject = dataObject == null ? null : dataObject.optJSONObject(ALIBC_CLIPBOARD_DATA);
            // Marker text that is not valid stored data starts a fresh data object
            if (dataObject == null) {
                dataObject = new JSONObject();
            }
        }
        // The stored item looks like
        // {"com.alibc.clip.AlibcClipboard":"true","Time":"…","Data":{…}}. For example,
        // setData("a","1") then setData("b","2") leaves Data {"a":"1","b":"2"}, with the marked
        // item placed after the kept items.
        putJsonObj(data, ALIBC_CLIPBOARD_KEY, "true");
        putJsonObj(data, ALIBC_CLIPBOARD_TIME, String.valueOf(System.currentTimeMillis()));
        putJsonObj(dataObject, key, value);
        putJsonObj(data, ALIBC_CLIPBOARD_DATA, dataObject);
        if (newPlainText == null) {
            newPlainText = ClipData.newPlainText("", data.toString());
        } else {
            newPlainText.addItem(new ClipData.Item(data.toString()));
        }
        mClipboard.setPrimaryClip(newPlainText);
        return true;
    }

    public String getData(String key) {
        if (mClipboard == null) {
            return "";
        }
        ClipData primaryClip = mClipboard.getPrimaryClip();
        ClipData.Item hasAlibcItem = null;
        boolean isAlibcClip = false;
        if (primaryClip != null) {
            int count = primaryClip.getItemCount();
            for (int i = 0; i < count; i++) {
                ClipData.Item item = primaryClip.getItemAt(i);
                String itemText = String.valueOf(item.getText());
                // Unlike setData, this stops at the first marked item.
                isAlibcClip = itemText.contains(ALIBC_CLIPBOARD_KEY);
                if (isAlibcClip) {
                    hasAlibcItem = item;
                    break;
                }
            }
        }
        if (isAlibcClip && hasAlibcItem != null) {
            JSONObject firstObj = jsonObjParse(String.valueOf(hasAlibcItem.getText()));
            JSONObject dataValue = firstObj == null ? null : firstObj.optJSONObject(ALIBC_CLIPBOARD_DATA);
            if (dataValue == null) {
                return "";
            }
            // Returns "" when the key is absent from the stored data.
            return dataValue.optString(key);
        }
        return "";
    }

    /**
     * 添加JsonObject数据内容
     */
    private void putJsonObj(JSONObject jsonObj, String key, Object value) {
        try {
            // A failing put is logged and skipped, so the caller's object simply lacks that key.
            jsonObj.put(key, value);
        } catch (Exception e) {
            Log.e("Alibc", "putJsonObj key = " + key + " value = " + value, e);
        }
    }

    /**
     * 解析生成JSONObject对象
     */
    private JSONObject jsonObjParse(String jsonString) {
        try {
            // Malformed text yields null, which callers treat as having no stored data.
            return new JSONObject(jsonString);
        } catch (Exception e) {
            Log.e("Alibc", "jsonObjParse jsonString = " + jsonString, e);
            return null;
        }
    }
}
