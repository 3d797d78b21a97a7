/*
 * Status reply: an int Code, String Success and Msg, and a Data list of items that declare no
 * fields.
 */
package com.alvolio.alvolio_01.bean;

import java.util.List;

public class MemberPasswordUpdate {
    public int Code;
    public String Success;
    public String Msg;
    public List<MemberPasswordUpdateItem> Data;

    public class MemberPasswordUpdateItem
    {
    }
}
