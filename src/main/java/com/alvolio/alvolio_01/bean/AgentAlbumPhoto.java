/*
 * Wraps a reply whose Data lists AgentAlbumPhotoItem entries, each a photo record that carries its
 * own _AlbumID along with its name, URL, synopsis and date strings. The nested item is static and
 * Parcelable, so it can travel through an Android Parcel on its own. Equality and hashing use
 * _PhotoID alone.
 */
package com.alvolio.alvolio_01.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Objects;

public class AgentAlbumPhoto {
    public int Code;
    public ArrayList<AgentAlbumPhotoItem> Data;
    public String Msg;
    public String Success;

    public static class AgentAlbumPhotoItem implements Parcelable {
        public String _PhotoID;
        public String _AlbumID;
        public String _CreateDate;
        public String _PhotoName;
        public String _PhotoUrl;
        public String _Synopsis;

        public AgentAlbumPhotoItem() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The Parcel constructor reads the six strings back in this same order, so a new field
            // has to be added at the same position on both sides.
            dest.writeString(this._PhotoID);
            dest.writeString(this._AlbumID);
            dest.writeString(this._PhotoName);
            dest.writeString(this._PhotoUrl);
            dest.writeString(this._Synopsis);
            dest.writeString(this._CreateDate);
        }

        protected AgentAlbumPhotoItem(Parcel in) {
            this._PhotoID = in.readString();
            this._AlbumID = in.readString();
            this._PhotoName = in.readString();
            this._PhotoUrl = in.readString();
            this._Synopsis = in.readString();
            this._CreateDate = in.readString();
        }

        public static final Creator<AgentAlbumPhotoItem> CREATOR = new Creator<AgentAlbumPhotoItem>() {
            @Override
            public AgentAlbumPhotoItem createFromParcel(Parcel source) {
                return new AgentAlbumPhotoItem(source);
            }

            @Override
            public AgentAlbumPhotoItem[] newArray(int size) {
                return new AgentAlbumPhotoItem[size];
            }
        };

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            AgentAlbumPhotoItem that = (AgentAlbumPhotoItem) o;
            // Only _PhotoID counts: two photos with the same id but different albums or URLs are
            // equal, so a HashSet keeps just one of them.
            return Objects.equals(_PhotoID, that._PhotoID);
        }

        @Override
        public int hashCode() {
            return Objects.hash(_PhotoID);
        }
    }
}
