/*
 * Model for a hot-word list parsed from JSON, where each entry can be passed straight to a
 * floating search view as a suggestion. The suggestion text is the word's name. Entries can be
 * parcelled, with the id and name written and read in the same order.
 */
package com.valvilor.delitao.gson;

import android.os.Parcel;
import android.os.Parcelable;

import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion;

import java.util.List;

/**
 * 热词列表，每个热词可直接作为搜索建议。
 */
public class HotWord {

    /**
     * The list comes from the parsed response; it is null when the response has no result field.
     */
    private List<HotWordBean> result;

    public List<HotWordBean> getResult() {
        return result;
    }

    public static class HotWordBean implements SearchSuggestion {
        private int id;
        private String name;

        /**
         * Parcelable requires this CREATOR field to rebuild entries from a Parcel.
         */
        public static final Parcelable.Creator<HotWordBean> CREATOR = new Parcelable.Creator<HotWordBean>() {
            @Override
            public HotWordBean createFromParcel(Parcel in) {
                return new HotWordBean(in);
            }

            @Override
            public HotWordBean[] newArray(int size) {
                return new HotWordBean[size];
            }
        };

        /**
         * The fields are read in the order writeToParcel writes them, id first and then name;
         * changing one side breaks the other.
         */
        public HotWordBean(Parcel in) {
            id = in.readInt();
            name = in.readString();
        }

        public String getName() {
            return name;
        }

        /**
         * The search view displays this text for the suggestion, so it shows the word's name.
         */
        @Override
        public String getBody() {
            return name;
        }

        @Override
        public int describeContents() {
            // The return value is 0 because the parcel holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(name);
        }
    }
}
