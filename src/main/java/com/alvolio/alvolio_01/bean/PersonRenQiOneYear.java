/*
 * Status reply with a Data list and a DataNews list. Both nested item classes are static, so they
 * can be built without an enclosing reply.
 */
package com.alvolio.alvolio_01.bean;

import java.util.List;

public class PersonRenQiOneYear {

    public int Code;
    public String Success;
    public String Msg;
    public List<PersonRenQiOneYearBiaoItem> Data;
    public List<PersonRenQiOneYearContentItem> DataNews;

    /**
     * Declared static, so new PersonRenQiOneYearBiaoItem() works without an outer instance.
     */
    public static class PersonRenQiOneYearBiaoItem {
        public String _firstofweek;//当前周第一天
        public String _incrating;//幅度
        public String _judge;//上升下降
        public String _personid;//人气值所属影人
        public String _rating;//当前值
    }

    public static class PersonRenQiOneYearContentItem {
        public String _lv;
        public String _publish_at;
        public String _title;
        public String _url;
        public String _month;

        /**
         * This is the only constructor, so the class has no no-argument constructor, and code that
         * creates an item must pass all five values in this order: _lv, _publish_at, _title, _url,
         * _month.
         */
        public PersonRenQiOneYearContentItem(String _lv, String _publish_at, String _title, String _url, String _month) {
            this._lv = _lv;
            this._publish_at = _publish_at;
            this._title = _title;
            this._url = _url;
            this._month = _month;
        }

        /**
         * Prints the five fields as name='value' pairs in the constructor's order, with null shown
         * as 'null'.
         */
        @Override
        public String toString() {
            return "PersonRenQiOneYearContentItem{" +
                    "_lv='" + _lv + '\'' +
                    ", _publish_at='" + _publish_at + '\'' +
                    ", _title='" + _title + '\'' +
                    ", _url='" + _url + '\'' +
                    ", _month='" + _month + '\'' +
                    '}';
        }
    }
}
