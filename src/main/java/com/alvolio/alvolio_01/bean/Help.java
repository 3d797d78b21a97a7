/*
 * Holds a reply whose Data lists HelpItem entries, each holding one _HelpInfo string.
 */
package com.alvolio.alvolio_01.bean;

import java.util.List;

public class Help {
    public int Code;
    public String Msg;
    public List<HelpItem> Data;
    public String Success;
    public class HelpItem{
        public String _HelpInfo;
    }
}
