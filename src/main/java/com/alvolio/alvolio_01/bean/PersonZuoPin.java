/*
 * Status reply whose Data list holds items of twelve String fields, each item tied to a _personid.
 */
package com.alvolio.alvolio_01.bean;

import java.util.List;

public class PersonZuoPin {
    public int Code;
    public String Success;
    public String Msg;
    public List<PersonZuoPinItem> Data;

    public class PersonZuoPinItem
    {
        public String _CName;
        public String _Gender;
        public String _dy;
        /**
         * _gross, like every other field here, is a String, so any arithmetic on it needs parsing
         * first.
         */
        public String _gross;
        public String _onair;
        public String _path;
        public String _personid;
        public String _rolerank;
        public String _type;
        public String _workname;
        public String _worktype;
        public String _zy;

    }
}
