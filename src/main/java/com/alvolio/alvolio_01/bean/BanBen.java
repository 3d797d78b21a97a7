/*
 * Holds a reply with Code, Msg, Success and a Data list of BanBenItem, each with two strings.
 */
package com.alvolio.alvolio_01.bean;

import java.util.List;

public class BanBen {
    public int Code;
    public String Msg;
    public List<BanBenItem> Data;
    public String Success;

    public class BanBenItem {
        public String _introduction;
        public String _id;
    }
}
