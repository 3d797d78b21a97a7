/*
 * Status reply whose Data items hold four String fields and one boolean.
 */
package com.alvolio.alvolio_01.bean;

import java.util.List;

public class RecommendGuanZhu {

    public int Code;
    public String Success;
    public String Msg;
    public List<RecommendGuanZhuItem> Data;

    public class RecommendGuanZhuItem
    {
        public String _path;
        public String _personid;
        public String _personname;
        public String _rating;

        /**
         * Not a String like the other fields; it starts false on every new item until code sets
         * it.
         */
        public boolean isSelect;
    }
}
