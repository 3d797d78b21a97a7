/*
 * Wraps a reply whose Data lists AgentStarItem records of twenty-five String fields; even _Height,
 * _weight and _OrderNum are Strings, and nothing here parses or checks them. The static nested
 * item is Parcelable: writeToParcel writes every field as a string, and the protected Parcel
 * constructor, reached through CREATOR, reads them back in the same sequence. No equals or
 * hashCode is defined, so list lookups compare references.
 */
package com.alvolio.alvolio_01.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class AgentStar {
    public int Code;
    public ArrayList<AgentStarItem> Data;
    public String Msg;
    public String Success;

    /**
     * Every field is public and mutable, so an item can change after it has been written to a
     * Parcel, and the Parcel still holds the values written at that time.
     */
    public static class AgentStarItem implements Parcelable {
        public String _Artistid;
        public String _Agencyid;
        public String _personid;
        public String _CName;
        public String _Gender;
        public String _Birthday;
        public String _Height;
        public String _School;
        public String _Company;
        public String _Img_Path;
        public String _OrderNum;
        public String _Area;
        public String _CreateDate;
        public String _weight;
        public String _Representative;
        public String _Potential;
        public String _Speciality;
        public String _Intention;
        public String _Expert;
        public String _ScheduleStartTime;
        public String _ScheduleEndTime;
        public String _Contact;
        public String _Email;
        public String _MobilePhone;
        public String _Telephone;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This sequence, from _Artistid to _Telephone, is the only contract with the
            // constructor below. If the reader skipped _Contact, _Email would receive the contact
            // text and each later field would take the value meant for the one before it.
            dest.writeString(this._Artistid);
            dest.writeString(this._Agencyid);
            dest.writeString(this._personid);
            dest.writeString(this._CName);
            dest.writeString(this._Gender);
            dest.writeString(this._Birthday);
            dest.writeString(this._Height);
            dest.writeString(this._School);
            dest.writeString(this._Company);
            dest.writeString(this._Img_Path);
            dest.writeString(this._OrderNum);
            dest.writeString(this._Area);
            dest.writeString(this._CreateDate);
            dest.writeString(this._weight);
            dest.writeString(this._Representative);
            dest.writeString(this._Potential);
            dest.writeString(this._Speciality);
            dest.writeString(this._Intention);
            dest.writeString(this._Expert);
            dest.writeString(this._ScheduleStartTime);
            dest.writeString(this._ScheduleEndTime);
            dest.writeString(this._Contact);
            dest.writeString(this._Email);
            dest.writeString(this._MobilePhone);
            dest.writeString(this._Telephone);
        }

        public AgentStarItem() {
        }

        /**
         * Must read exactly twenty-five strings, as many as writeToParcel writes. Reading fewer or
         * more would leave the Parcel position wrong for whatever follows this item, such as the
         * next element of a typed list.
         */
        protected AgentStarItem(Parcel in) {
            this._Artistid = in.readString();
            this._Agencyid = in.readString();
            this._personid = in.readString();
            this._CName = in.readString();
            this._Gender = in.readString();
            this._Birthday = in.readString();
            this._Height = in.readString();
            this._School = in.readString();
            this._Company = in.readString();
            this._Img_Path = in.readString();
            this._OrderNum = in.readString();
            this._Area = in.readString();
            this._CreateDate = in.readString();
            this._weight = in.readString();
            this._Representative = in.readString();
            this._Potential = in.readString();
            this._Speciality = in.readString();
            this._Intention = in.readString();
            this._Expert = in.readString();
            this._ScheduleStartTime = in.readString();
            this._ScheduleEndTime = in.readString();
            this._Contact = in.readString();
            this._Email = in.readString();
            this._MobilePhone = in.readString();
            this._Telephone = in.readString();
        }

        /**
         * Android looks up this field by name when unparcelling, so it must stay public, static,
         * final and named CREATOR.
         */
        public static final Creator<AgentStarItem> CREATOR = new Creator<AgentStarItem>() {
            @Override
            public AgentStarItem createFromParcel(Parcel source) {
                return new AgentStarItem(source);
            }

            @Override
            public AgentStarItem[] newArray(int size) {
                return new AgentStarItem[size];
            }
        };
    }
}
