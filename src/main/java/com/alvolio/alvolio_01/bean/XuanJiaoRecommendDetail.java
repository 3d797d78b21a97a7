/*
 * Status reply whose Data items hold four String fields: _CName, _path, _personid and _typename.
 */
package com.alvolio.alvolio_01.bean;

import java.util.List;

public class XuanJiaoRecommendDetail {

    public int Code;
    public String Success;
    public String Msg;
    public List<XuanJiaoRecommendDetailItem> Data;


    public class XuanJiaoRecommendDetailItem
    {
        public String _CName;
        public String _path;
        public String _personid;
        public String _typename;

    }
}
