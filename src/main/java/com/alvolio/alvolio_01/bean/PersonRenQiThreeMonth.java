/*
 * Status reply with a Data list of items holding _firstofweek, _incrating, _judge, _personid and
 * _rating, and a DataNews list of items with _lv, _month, _publish_at, _title and _url, all of
 * them Strings.
 */
package com.alvolio.alvolio_01.bean;

import java.util.List;

public class PersonRenQiThreeMonth {


    public int Code;
    public String Success;
    public String Msg;
    public List<PersonRenQiThreeMonthBiaoItem> Data;
    public List<PersonRenQiThreeMonthContentItem> DataNews;

    public class PersonRenQiThreeMonthBiaoItem
    {
        public String _firstofweek;
        public String _incrating;
        public String _judge;
        public String _personid;
        public String _rating;
    }

    public class PersonRenQiThreeMonthContentItem
    {
        public String _lv;
        public String _month;
        public String _publish_at;
        public String _title;
        public String _url;
    }
}
