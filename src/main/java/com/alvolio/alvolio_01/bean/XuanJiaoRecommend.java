/*
 * Status reply, with its nested types declared above the status fields, whose Data items each hold
 * two lists of the same person item type, persons and _area.
 */
package com.alvolio.alvolio_01.bean;

import java.util.List;

public class XuanJiaoRecommend {

    public class XuanJiaoRecommendItemItem
    {
        public String _CName;
        public String _path;
        public String _personid;

    }

    public class XuanJiaoRecommendItem
    {
        public String _total;
        public String _typename;
        public List<XuanJiaoRecommendItemItem> persons;
        public List<XuanJiaoRecommendItemItem> _area;
        /**
         * Unlike the other fields of this item, this one has no leading underscore.
         */
        public String type;
    }

    public int Code;
    public String Success;
    public String Msg;
    public List<XuanJiaoRecommendItem> Data;

}
