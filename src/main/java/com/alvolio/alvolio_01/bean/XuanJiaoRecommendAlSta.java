/*
 * Status reply whose Data items hold six String fields, among them _personid, _typename, _reason
 * and _playname.
 */
package com.alvolio.alvolio_01.bean;

import java.util.List;

public class XuanJiaoRecommendAlSta {

    public int Code;
    public String Success;
    public String Msg;
    public List<XuanJiaoRecommendAlStaItem> Data;

    public class XuanJiaoRecommendAlStaItem
    {
        public String _CName;
        public String _path;
        public String _personid;
        public String _typename;
        public String _reason;
        public String _playname;


    }
}
