/*
 * Holds a reply whose Data lists MemberEmailUpdateItem, an empty class with no fields.
 */
package com.alvolio.alvolio_01.bean;

import java.util.List;

public class MemberEmailUpdate {
    public int Code;
    public String Msg;
    public List<MemberEmailUpdateItem> Data;
    public String Success;
    public class MemberEmailUpdateItem{

    }
}
