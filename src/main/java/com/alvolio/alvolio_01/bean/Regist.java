/*
 * Status reply whose Data items carry a single String field, _userid.
 */
package com.alvolio.alvolio_01.bean;

import java.util.List;

public class Regist {

    public int Code;
    public String Success;
    public String Msg;
    public List<RegistItem> Data;


    public class RegistItem
    {
        public String _userid;

    }
}
