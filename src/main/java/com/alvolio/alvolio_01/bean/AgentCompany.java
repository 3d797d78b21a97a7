/*
 * Wraps a reply whose Data lists AgentCompanyItem records of seventeen String fields. The static
 * nested item implements Parcelable by writing every field with writeString and reading them back
 * in the same order. Android uses CREATOR to rebuild it. It defines no equals or hashCode, so two
 * items compare by identity.
 */
package com.alvolio.alvolio_01.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class AgentCompany {
    public int Code;
    public ArrayList<AgentCompanyItem> Data;
    public String Msg;
    public String Success;

    public static class AgentCompanyItem implements Parcelable {
        public String _Agencyid;
        public String _CompanyName;
        public String _AgencyUserID;
        public String _User_Name;
        public String _MobileNo;
        public String _Address;
        public String _Introduction;
        public String _Remarks;
        public String _logo;
        public String _background;
        public String _CreateDate;
        public String _FixedPhone;
        /**
         * Each _IsUsable_ field is a String, not a boolean, so readers compare text; nothing here
         * parses it.
         */
        public String _IsUsable_FixedPhone;
        public String _MobilePhone;
        public String _IsUsable_MobilePhone;
        public String _Email;
        public String _IsUsable_Email;

        public AgentCompanyItem() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This write order is the format on the Parcel: the constructor reads the seventeen
            // values in exactly this sequence, and reordering either side shifts every later
            // field.
            dest.writeString(this._Agencyid);
            dest.writeString(this._CompanyName);
            dest.writeString(this._AgencyUserID);
            dest.writeString(this._User_Name);
            dest.writeString(this._MobileNo);
            dest.writeString(this._Address);
            dest.writeString(this._Introduction);
            dest.writeString(this._Remarks);
            dest.writeString(this._logo);
            dest.writeString(this._background);
            dest.writeString(this._CreateDate);
            dest.writeString(this._FixedPhone);
            dest.writeString(this._IsUsable_FixedPhone);
            dest.writeString(this._MobilePhone);
            dest.writeString(this._IsUsable_MobilePhone);
            dest.writeString(this._Email);
            dest.writeString(this._IsUsable_Email);
        }

        /**
         * readString gives back null where null was written, so unset fields come back from a
         * round trip as null.
         */
        protected AgentCompanyItem(Parcel in) {
            this._Agencyid = in.readString();
            this._CompanyName = in.readString();
            this._AgencyUserID = in.readString();
            this._User_Name = in.readString();
            this._MobileNo = in.readString();
            this._Address = in.readString();
            this._Introduction = in.readString();
            this._Remarks = in.readString();
            this._logo = in.readString();
            this._background = in.readString();
            this._CreateDate = in.readString();
            this._FixedPhone = in.readString();
            this._IsUsable_FixedPhone = in.readString();
            this._MobilePhone = in.readString();
            this._IsUsable_MobilePhone = in.readString();
            this._Email = in.readString();
            this._IsUsable_Email = in.readString();
        }

        /**
         * newArray only allocates an empty array of the given size; createFromParcel builds one
         * item on each call.
         */
        public static final Creator<AgentCompanyItem> CREATOR = new Creator<AgentCompanyItem>() {
            @Override
            public AgentCompanyItem createFromParcel(Parcel source) {
                return new AgentCompanyItem(source);
            }

            @Override
            public AgentCompanyItem[] newArray(int size) {
                return new AgentCompanyItem[size];
            }
        };
    }
}
