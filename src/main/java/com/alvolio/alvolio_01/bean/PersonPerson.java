/*
 * Status reply whose Data list carries items of nineteen String fields. Only the item class
 * overrides toString, so the outer reply still prints with Object's default format.
 */
package com.alvolio.alvolio_01.bean;

import java.util.List;

public class PersonPerson {

    public int Code;
    public String Success;
    public String Msg;
    public List<PersonPersonItem> Data;

    /**
     * Non-static inner class, so creating an instance in code needs an enclosing PersonPerson, as
     * in outer.new PersonPersonItem().
     */
    public class PersonPersonItem
    {
        public String _CName;
        public String _Company;
        public String _Gender;
        public String _Height;
        public String _RF;
        public String _RMD;
        public String _RMOVIE;
        public String _RTV;
        public String _School;
        public String _path;
        public String _personid;
        public String _rating;
        public String _Birthday;
        public String _flag;
        public String _LikeCount;
        /**
         * These four rank fields are stored on the item but are left out of toString, so they
         * never appear in its output.
         */
        public String _RENQIRANK;
        public String _MOVIERANK;
        public String _TVRANK;
        public String _WEBRANK;

        /**
         * Builds name='value' pairs in declaration order from _CName to _LikeCount; a null field
         * prints as name='null'.
         */
        @Override
        public String toString() {
            return "PersonPersonItem{" +
                    "_CName='" + _CName + '\'' +
                    ", _Company='" + _Company + '\'' +
                    ", _Gender='" + _Gender + '\'' +
                    ", _Height='" + _Height + '\'' +
                    ", _RF='" + _RF + '\'' +
                    ", _RMD='" + _RMD + '\'' +
                    ", _RMOVIE='" + _RMOVIE + '\'' +
                    ", _RTV='" + _RTV + '\'' +
                    ", _School='" + _School + '\'' +
                    ", _path='" + _path + '\'' +
                    ", _personid='" + _personid + '\'' +
                    ", _rating='" + _rating + '\'' +
                    ", _Birthday='" + _Birthday + '\'' +
                    ", _flag='" + _flag + '\'' +
                    ", _LikeCount='" + _LikeCount + '\'' +
                    '}';
        }
    }
}
