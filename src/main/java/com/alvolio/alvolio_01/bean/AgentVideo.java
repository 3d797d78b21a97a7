/*
 * Wraps a reply whose Data lists AgentVideoItem records of six strings. The static nested item is
 * Parcelable, and writeToParcel shares one field order with the Parcel constructor. Its identity
 * rests on the _Videoid and _Agencyid pair.
 */
package com.alvolio.alvolio_01.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Objects;

public class AgentVideo {
    public int Code;
    public ArrayList<AgentVideoItem> Data;
    public String Msg;
    public String Success;

    public static class AgentVideoItem implements Parcelable {
        public String _Videoid;
        public String _Agencyid;
        public String _Title;
        public String _Url;
        public String _Synopsis;
        public String _CreateDate;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The Parcel constructor reads these six values back in the same sequence; changing
            // the order on one side only gives every later field the wrong value.
            dest.writeString(this._Videoid);
            dest.writeString(this._Agencyid);
            dest.writeString(this._Title);
            dest.writeString(this._Url);
            dest.writeString(this._Synopsis);
            dest.writeString(this._CreateDate);
        }

        public AgentVideoItem() {
        }

        protected AgentVideoItem(Parcel in) {
            this._Videoid = in.readString();
            this._Agencyid = in.readString();
            this._Title = in.readString();
            this._Url = in.readString();
            this._Synopsis = in.readString();
            this._CreateDate = in.readString();
        }

        public static final Creator<AgentVideoItem> CREATOR = new Creator<AgentVideoItem>() {
            @Override
            public AgentVideoItem createFromParcel(Parcel source) {
                return new AgentVideoItem(source);
            }

            @Override
            public AgentVideoItem[] newArray(int size) {
                return new AgentVideoItem[size];
            }
        };

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            AgentVideoItem that = (AgentVideoItem) o;
            // Both ids must match, and a null _Videoid equals only another null, so two items that
            // lack both ids are equal to each other.
            return Objects.equals(_Videoid, that._Videoid) && Objects.equals(_Agencyid, that._Agencyid);
        }

        @Override
        public int hashCode() {
            // Built from the same two fields as equals, so equal items always hash alike.
            return Objects.hash(_Videoid, _Agencyid);
        }
    }
}
