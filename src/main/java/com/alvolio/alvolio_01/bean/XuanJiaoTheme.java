/*
 * Status reply with two levels: each Data item holds a _typename and an _area list whose items
 * carry a single String, _theme.
 */
package com.alvolio.alvolio_01.bean;

import java.util.List;

public class XuanJiaoTheme {

    public int Code;
    public String Success;
    public String Msg;
    public List<XuanJiaoThemeItem> Data;

    public class XuanJiaoThemeItem
    {
        public String _typename;
        public List<XuanJiaoThemeItemItem> _area;
    }

    public class XuanJiaoThemeItemItem
    {
        public String _theme;
    }
}
