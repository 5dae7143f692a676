/*
 * Holds one search-suggestion keyword, stored lowercased, plus a history flag that DataHelper sets
 * and clears. It implements the floating search view's suggestion model, whose shown text comes
 * from getBody. As a Parcelable it writes the keyword and then the flag as 1 or 0, and the Parcel
 * constructor reads them back in that same order.
 */
package com.valvilor.delitao.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion;

public class KeySuggestion implements SearchSuggestion {
    private boolean mIsHistory = false;
    private String mKeyName;

    public static final Parcelable.Creator<KeySuggestion> CREATOR
            = new Parcelable.Creator<KeySuggestion>() {

        @Override
        public KeySuggestion createFromParcel(Parcel in) {
            return new KeySuggestion(in);
        }

        @Override
        public KeySuggestion[] newArray(int size) {
            return new KeySuggestion[size];
        }
    };

    public KeySuggestion(Parcel source) {
        mKeyName = source.readString();
        mIsHistory = source.readInt() != 0;
    }

    public KeySuggestion(String keyName) {
        // Lowercasing happens only here. A keyword read from a Parcel is kept exactly as written.
        mKeyName = keyName.toLowerCase();
    }

    public void setIsHistory(boolean isHistory) {
        this.mIsHistory = isHistory;
    }

    public boolean getIsHistory() {
        return this.mIsHistory;
    }

    @Override
    public String getBody() {
        return mKeyName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mKeyName);
        dest.writeInt(mIsHistory ? 1 : 0);
    }

}
