/*
 * Status reply whose Data items pair _personname with _userid, both Strings.
 */
package com.alvolio.alvolio_01.bean;

import java.util.List;

public class SearchHistory {

    public int Code;
    public String Success;
    public String Msg;
    public List<SearchHistoryItem> Data;


    public class SearchHistoryItem
    {
        public String _personname;
        public String _userid;

    }

    /**
     * Prints Data through the List's toString. SearchHistoryItem does not override toString, so
     * its items show as class name and hash code.
     */
    @Override
    public String toString() {
        return "SearchHistory{" +
                "Code=" + Code +
                ", Msg='" + Msg + '\'' +
                ", Success='" + Success + '\'' +
                ", Data=" + Data +
                '}';
    }
}
