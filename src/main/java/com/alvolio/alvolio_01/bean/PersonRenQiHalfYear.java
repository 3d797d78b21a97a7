/*
 * Status reply with two lists: Data holds items with _firstofweek, _incrating, _personid and
 * _rating, and DataNews holds items with _lv, _month, _publish_at, _title and _url; both item
 * types are non-static inner classes of Strings.
 */
package com.alvolio.alvolio_01.bean;

import java.util.List;

public class PersonRenQiHalfYear {

    public int Code;
    public String Success;
    public String Msg;
    public List<PersonRenQiHalfYearBiaoItem> Data;
    public List<PersonRenQiHalfYearContentItem> DataNews;

    public class PersonRenQiHalfYearBiaoItem
    {
        public String _firstofweek;
        public String _incrating;
        public String _personid;
        public String _rating;

    }

    public class PersonRenQiHalfYearContentItem
    {
        public String _lv;
        public String _month;
        public String _publish_at;
        public String _title;
        public String _url;
    }

}
