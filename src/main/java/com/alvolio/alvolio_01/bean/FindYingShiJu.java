/*
 * Holds a reply whose Data lists FindYingShiJuItem pairs made of the strings _FMpath and _titleid.
 */
package com.alvolio.alvolio_01.bean;

import java.util.List;

public class FindYingShiJu {
    public int Code;
    public String Msg;
    public List<FindYingShiJuItem> Data;
    public String Success;

    public class FindYingShiJuItem {
        public String _FMpath;
        public String _titleid;
    }
}
