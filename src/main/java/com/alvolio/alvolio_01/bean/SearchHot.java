/*
 * Status reply whose Data items hold three Strings plus isClick, a boolean that starts false on
 * each new item.
 */
package com.alvolio.alvolio_01.bean;

import java.util.List;

public class SearchHot {

    public int Code;
    public String Success;
    public String Msg;
    public List<SearchHotItem> Data;

    public class SearchHotItem
    {
        public String _CName;//热词
        public String _idx;//索引
        public String _personid;//影人id


        public boolean isClick;
    }
}
