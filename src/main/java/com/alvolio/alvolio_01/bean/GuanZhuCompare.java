/*
 * Holds a reply with two levels: each GuanZhuCompareItem carries a _total string and an _area list
 * of GuanZhuCompareItemItem records.
 */
package com.alvolio.alvolio_01.bean;

import java.util.List;

public class GuanZhuCompare {
    public int Code;
    public String Msg;
    public List<GuanZhuCompareItem> Data;
    public String Success;
    public class GuanZhuCompareItem{
        public String _total;
        public List<GuanZhuCompareItemItem> _area;
    }
    /**
     * Declared beside GuanZhuCompareItem rather than inside it, so both inner types need only a
     * GuanZhuCompare instance as their enclosing object.
     */
    public class GuanZhuCompareItemItem{
        public String _RMOVIE;
        public String _personid;
        public String _userid;
        public String _personname;
        public String _RTV;
        public String _RF;
        public String _rating;
        public String _RMD;
        public String _path;
    }
}
