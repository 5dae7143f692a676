/*
 * Supplies search suggestions and keyword matches from static lists shared by every caller.
 * findSuggestions and findKeys each run an android.widget.Filter over the query. They keep entries
 * whose text starts with the query, ignoring case, and hand the resulting list to a listener from
 * publishResults. findKeys first fills the material list once from a JSON asset parsed with Gson,
 * while the suggestion list starts with four fixed entries. getHistory marks entries as history,
 * and findSuggestions clears those marks before matching.
 */
package com.valvilor.delitao.data;

import android.content.Context;
import android.widget.Filter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvilor.delitao.gson.MaterialBean;
import com.valvilor.delitao.util.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DataHelper {
    private static final String KEYS_FILE_NAME = "keynames.json";

    private static final String TAG = "DataHelper";

    /**
     * Shared, mutable seed list. getHistory and findSuggestions return these same objects, so a
     * flag changed through one caller shows up for all.
     */
    private static List<KeySuggestion> sKeySuggestions =
            new ArrayList<>(Arrays.asList(
                    new KeySuggestion("月饼"),
                    new KeySuggestion("夹克"),
                    new KeySuggestion("打底裤"),
                    new KeySuggestion("大闸蟹")));

    /**
     * Stays empty until initMaterialList loads the asset, and is then replaced as a whole rather
     * than filled in place.
     */
    private static List<MaterialBean.Material> sMaterials = new ArrayList<>();

    /**
     * Takes entries from the front of the seed list, at most five, stopping early once count are
     * taken, and marks each as history. With count 2 it returns the first two entries. With count
     * 0 the size check never matches, so the five-entry cap ends the loop.
     */
    public static List<KeySuggestion> getHistory(Context context, int count) {
        List<KeySuggestion> suggestionList = new ArrayList<>();
        for (int i = 0; i < 5 && i < sKeySuggestions.size(); i++) {
            KeySuggestion keySuggestion = sKeySuggestions.get(i);
            suggestionList.add(keySuggestion);
            keySuggestion.setIsHistory(true);
            if (suggestionList.size() == count) {
                break;
            }
        }
        return suggestionList;
    }

    /**
     * Clears the history flag on every seed entry, undoing what getHistory set.
     */
    public static void resetSuggestionsHistory() {
        for (KeySuggestion keySuggestion : sKeySuggestions) {
            keySuggestion.setIsHistory(false);
        }
    }

    public interface OnFindSuggestionsListener {
        void onResults(List<KeySuggestion> results);
    }

    /**
     * Results reach the listener through Filter's publish step rather than as a return value, so
     * callers must wait for the callback.
     */
    public static void findSuggestions(Context context, String query, final int limit, long simulatedDelay,
                                       final OnFindSuggestionsListener listener) {

        new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // With every flag cleared, the comparator below returns 0 for each pair, so the
                // sort keeps the seed order.
                resetSuggestionsHistory();
                List<KeySuggestion> suggestionList = new ArrayList<>();
                // A null or empty query yields an empty list rather than every entry.
                if (!(constraint == null || constraint.length() == 0)) {
                    for (KeySuggestion suggestion : sKeySuggestions) {
                        if (suggestion.getBody().toUpperCase()
                                .startsWith(constraint.toString().toUpperCase())) {
                            suggestionList.add(suggestion);
                            // A limit of -1 means no cap. With limit 1 and query 夹, only the first
                            // match, 夹克, is kept.
                            if (limit != -1 && suggestionList.size() == limit) {
                                break;
                            }
                        }
                    }
                }

                FilterResults results = new FilterResults();
                Collections.sort(suggestionList, new Comparator<KeySuggestion>() {
                    @Override
                    public int compare(KeySuggestion lhs, KeySuggestion rhs) {
                        return lhs.getIsHistory() ? -1 : 0;
                    }
                });
                results.values = suggestionList;
                results.count = suggestionList.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                if (listener != null) {
                    // Casts back to the list stored by performFiltering. If the listener is null,
                    // the results are dropped.
                    listener.onResults((List<KeySuggestion>) results.values);
                }
            }
        }.filter(query);
    }

    public interface OnFindKeysListener {
        void onResults(List<MaterialBean.Material> results);
    }

    /**
     * Loads the materials on the calling thread before filtering, so the first call also pays for
     * reading and parsing the asset.
     */
    public static void findKeys(Context context, String query, final OnFindKeysListener listener) {
        initMaterialList(context);
        new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<MaterialBean.Material> keys = new ArrayList<>();
                // Matches on short_title only, case-insensitively and without a cap. An empty
                // query returns nothing.
                if (!(constraint == null || constraint.length() == 0)) {
                    for (MaterialBean.Material material : sMaterials) {
                        if (material.short_title.toUpperCase()
                                .startsWith(constraint.toString().toUpperCase())) {
                            keys.add(material);
                        }
                        // Logs every material compared, whether it matched or not.
                        LogUtil.e(TAG, "findKeyName:" + constraint + "-" + material.short_title);
                    }
                }

                FilterResults results = new FilterResults();
                results.values = keys;
                results.count = keys.size();
                LogUtil.e(TAG, "findKeys:" + keys.size());
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                if (listener != null) {
                    listener.onResults((List<MaterialBean.Material>) results.values);
                }
            }
        }.filter(query);
    }


    /**
     * Loads only while the list is empty, so a successful load is kept for later calls. An asset
     * holding no materials is read again on each call.
     */
    private static void initMaterialList(Context context) {
        if (sMaterials.isEmpty()) {
            sMaterials = deserializeMaterials(loadJson(context));
        }
    }

    private static void initHotWordList(Context context) {

    }

    /**
     * Reads the whole asset into one buffer sized by available() and decodes it as UTF-8. On an
     * I/O error it prints the stack trace and returns null.
     */
    private static String loadJson(Context context) {
        String json = null;
        try {
            InputStream is = context.getAssets().open(KEYS_FILE_NAME);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * The anonymous TypeToken subclass carries the generic element type, so Gson builds Material
     * objects instead of untyped maps.
     */
    private static List<MaterialBean.Material> deserializeMaterials(String materialsJson) {
        Gson gson = new Gson();
        Type listType = new TypeToken<List<MaterialBean.Material>>() {
        }.getType();
        return gson.fromJson(materialsJson, listType);
    }
}
