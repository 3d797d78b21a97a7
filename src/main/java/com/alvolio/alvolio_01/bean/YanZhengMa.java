/*
 * Status reply with a Data list of items that declare no fields.
 */
package com.alvolio.alvolio_01.bean;

import java.util.List;

public class YanZhengMa {

    public int Code;
    public String Success;
    public String Msg;
    public List<YanZhengMaItem> Data;

    public class YanZhengMaItem
    {
    }
}
