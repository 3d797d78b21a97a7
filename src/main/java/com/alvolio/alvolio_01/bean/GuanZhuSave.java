/*
 * Holds a reply whose Data lists GuanZhuSaveItem, a class with no fields.
 */
package com.alvolio.alvolio_01.bean;

import java.util.List;

public class GuanZhuSave {
    public int Code;
    public String Msg;
    public List<GuanZhuSaveItem> Data;
    public String Success;
    public class GuanZhuSaveItem{

    }
}
