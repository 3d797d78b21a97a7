/*
 * Status reply whose Data items hold _Key_Code, _Key_Name and _sort, all Strings, so sorting on
 * _sort compares text.
 */
package com.alvolio.alvolio_01.bean;

import java.util.List;

public class ZhiWei {

    public int Code;
    public String Success;
    public String Msg;
    public List<ZhiWeiItem> Data;

    public class ZhiWeiItem
    {
        public String _Key_Code;
        public String _sort;
        public String _Key_Name;

    }
}
