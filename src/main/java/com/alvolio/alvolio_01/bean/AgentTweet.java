/*
 * Wraps a reply whose Data lists AgentTweetItem records of seven strings. The static nested item
 * is Parcelable, writing and reading its fields in one fixed order, and it treats two items as
 * equal when both _InfoID and _Agencyid match.
 */
package com.alvolio.alvolio_01.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Objects;

public class AgentTweet {
    public int Code;
    public ArrayList<AgentTweetItem> Data;
    public String Msg;
    public String Success;

    public static class AgentTweetItem implements Parcelable {
        public String _InfoID;
        public String _Agencyid;
        public String _Title;
        public String _PicUrl;
        public String _InfoContent;
        public String _Url;
        public String _CreateDate;

        public AgentTweetItem() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Must mirror the Parcel constructor's order: _InfoID, _Agencyid, _Title, _PicUrl,
            // _InfoContent, _Url, _CreateDate.
            dest.writeString(this._InfoID);
            dest.writeString(this._Agencyid);
            dest.writeString(this._Title);
            dest.writeString(this._PicUrl);
            dest.writeString(this._InfoContent);
            dest.writeString(this._Url);
            dest.writeString(this._CreateDate);
        }

        protected AgentTweetItem(Parcel in) {
            this._InfoID = in.readString();
            this._Agencyid = in.readString();
            this._Title = in.readString();
            this._PicUrl = in.readString();
            this._InfoContent = in.readString();
            this._Url = in.readString();
            this._CreateDate = in.readString();
        }

        public static final Creator<AgentTweetItem> CREATOR = new Creator<AgentTweetItem>() {
            @Override
            public AgentTweetItem createFromParcel(Parcel source) {
                return new AgentTweetItem(source);
            }

            @Override
            public AgentTweetItem[] newArray(int size) {
                return new AgentTweetItem[size];
            }
        };

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            AgentTweetItem that = (AgentTweetItem) o;
            // Content fields are ignored: items with ids (5, 2) and (5, 2) are equal even if their
            // titles differ, while (5, 2) and (5, 3) are not. hashCode uses the same pair, so
            // hash-based collections treat the items consistently.
            return Objects.equals(_InfoID, that._InfoID) && Objects.equals(_Agencyid, that._Agencyid);
        }

        @Override
        public int hashCode() {
            return Objects.hash(_InfoID, _Agencyid);
        }
    }
}
