/*
 * Status reply whose Data is an ArrayList of items that implement Android's Parcelable. An item
 * can be written into a Parcel and rebuilt from the same five strings read back in the same order.
 */
package com.alvolio.alvolio_01.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SearchResult {

    public int Code;
    public String Success;
    public String Msg;

    public ArrayList<SearchResultItem> Data;

    public static class SearchResultItem implements Parcelable {
        public String _CName;
        public String _flag;
        public String _path;
        public String _personid;
        public String _work;

        /**
         * Empty constructor for building an item field by field, alongside the Parcel-reading one.
         */
        public SearchResultItem() {
        }

        /**
         * Reads the strings in exactly the order writeToParcel writes them. A Parcel stores no
         * field names, so changing either order silently swaps field values.
         */
        protected SearchResultItem(Parcel in) {
            _CName = in.readString();
            _flag = in.readString();
            _path = in.readString();
            _personid = in.readString();
            _work = in.readString();
        }

        /**
         * Writes the five fields in a fixed order; writeString accepts null, and readString gives
         * it back as null.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(_CName);
            dest.writeString(_flag);
            dest.writeString(_path);
            dest.writeString(_personid);
            dest.writeString(_work);
        }

        /**
         * Returns 0 because the item holds no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android looks up this static CREATOR field to rebuild single items and arrays when
         * unparcelling, so it must stay public, static and final.
         */
        public static final Creator<SearchResultItem> CREATOR = new Creator<SearchResultItem>() {
            @Override
            public SearchResultItem createFromParcel(Parcel in) {
                return new SearchResultItem(in);
            }

            @Override
            public SearchResultItem[] newArray(int size) {
                return new SearchResultItem[size];
            }
        };
    }

}
