/*
 * Status reply whose Data items hold nine String fields; _StartYear and _EndYear are text as well,
 * so they need parsing before any numeric comparison.
 */
package com.alvolio.alvolio_01.bean;

import java.util.List;

public class Themes {

    public int Code;
    public String Success;
    public String Msg;
    public List<ThemeItem> Data;

    public class ThemeItem
    {
        public String _Country;
        public String _EndYear;
        public String _Field;
        public String _Gender;
        public String _ID;
        public String _Lv;
        public String _StartYear;
        public String _Theme;
        public String _Title;
    }
}
