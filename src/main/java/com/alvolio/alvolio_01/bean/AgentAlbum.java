/*
 * Wraps a reply whose Data lists AgentAlbumItem records, each with album strings and its own list
 * of AgentAlbumPhoto. Both nested types are static and Parcelable, so they can be built without an
 * AgentAlbum and passed through an Android Parcel. An item writes its photo list after its
 * strings, and each photo is written through its own writeToParcel. Items compare equal by album
 * and agency id only.
 */
package com.alvolio.alvolio_01.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Objects;

public class AgentAlbum {
    public int Code;
    public ArrayList<AgentAlbumItem> Data;
    public String Msg;
    public String Success;

    /**
     * Distinct from the top-level AgentAlbumPhoto bean: this one has no _AlbumID and no equals, so
     * two photos compare by reference.
     */
    public static class AgentAlbumPhoto implements Parcelable {
        public String _CreateDate;
        public String _PhotoName;
        public String _PhotoID;
        public String _PhotoUrl;
        public String _Synopsis;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order here differs from the field declaration order; the Parcel constructor must
            // read in this same sequence, or each field would take its neighbour's value.
            dest.writeString(this._PhotoID);
            dest.writeString(this._PhotoName);
            dest.writeString(this._PhotoUrl);
            dest.writeString(this._Synopsis);
            dest.writeString(this._CreateDate);
        }

        public AgentAlbumPhoto() {
        }

        protected AgentAlbumPhoto(Parcel in) {
            this._PhotoID = in.readString();
            this._PhotoName = in.readString();
            this._PhotoUrl = in.readString();
            this._Synopsis = in.readString();
            this._CreateDate = in.readString();
        }

        /**
         * Android finds this CREATOR field to rebuild photos, including those read back into
         * AgentAlbumItem's photo list.
         */
        public static final Creator<AgentAlbumPhoto> CREATOR = new Creator<AgentAlbumPhoto>() {
            @Override
            public AgentAlbumPhoto createFromParcel(Parcel source) {
                return new AgentAlbumPhoto(source);
            }

            @Override
            public AgentAlbumPhoto[] newArray(int size) {
                return new AgentAlbumPhoto[size];
            }
        };
    }

    public static class AgentAlbumItem implements Parcelable {
        public String _AlbumID;
        public String _Agencyid;
        public String _CreateDate;
        public String _AlbumName;
        public String _Synopsis;
        public ArrayList<AgentAlbumPhoto> _photoList;

        /**
         * Returns the first photo's URL, or null when the list is null or empty; for photos [a, b]
         * it returns a's _PhotoUrl.
         */
        public String getAlbumPhoto() {
            if (_photoList == null || _photoList.size() == 0) {
                return null;
            }
            return _photoList.get(0)._PhotoUrl;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this._AlbumID);
            dest.writeString(this._Agencyid);
            dest.writeString(this._AlbumName);
            dest.writeString(this._Synopsis);
            dest.writeString(this._CreateDate);
            // The photo list goes last, after the five strings, and the constructor rebuilds it
            // with AgentAlbumPhoto.CREATOR.
            dest.writeTypedList(this._photoList);
        }

        public AgentAlbumItem() {
        }

        protected AgentAlbumItem(Parcel in) {
            this._AlbumID = in.readString();
            this._Agencyid = in.readString();
            this._AlbumName = in.readString();
            this._Synopsis = in.readString();
            this._CreateDate = in.readString();
            this._photoList = in.createTypedArrayList(AgentAlbumPhoto.CREATOR);
        }

        public static final Creator<AgentAlbumItem> CREATOR = new Creator<AgentAlbumItem>() {
            @Override
            public AgentAlbumItem createFromParcel(Parcel source) {
                return new AgentAlbumItem(source);
            }

            @Override
            public AgentAlbumItem[] newArray(int size) {
                return new AgentAlbumItem[size];
            }
        };

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            AgentAlbumItem that = (AgentAlbumItem) o;
            // Names and photos are ignored: items with the same _AlbumID and _Agencyid are equal,
            // and two items with both ids null are also equal, since Objects.equals(null, null) is
            // true.
            return Objects.equals(_AlbumID, that._AlbumID) && Objects.equals(_Agencyid, that._Agencyid);
        }

        @Override
        public int hashCode() {
            // Hashes the same two ids that equals compares, so equal items always get equal hash
            // codes.
            return Objects.hash(_AlbumID, _Agencyid);
        }
    }
}
