/*
 * Status reply whose Data items carry three String fields, ID, Name and Description, named without
 * the usual underscore prefix.
 */
package com.alvolio.alvolio_01.bean;

import java.util.List;

public class QuanXian {


    public int Code;
    public String Success;
    public String Msg;
    public List<QuanXianItem> Data;

    public class QuanXianItem
    {
        public String Description;//描述
        public String ID;//权限ID
        public String Name;//权限名称

    }
}
