/*
 * Status reply with two levels: each Data item holds a _total string and an _area list of inner
 * items with eight String fields.
 */
package com.alvolio.alvolio_01.bean;

import java.util.List;

public class XuanJiaoSearchResult {

    public int Code;
    public String Success;
    public String Msg;
    public List<XuanJiaoSearchResultItem> Data;

    public class XuanJiaoSearchResultItem
    {
        public String _total;
        public List<XuanJiaoSearchResultItemItem> _area;
    }

    public class XuanJiaoSearchResultItemItem
    {
        public String _CName;
        public String _Gender;
        public String _path;
        public String _Birthday;
        public String _personid;
        /**
         * _counts, _index and _rating are Strings as well, so ordering by them needs parsing
         * first.
         */
        public String _counts;
        public String _index;
        public String _rating;
    }
}
