/*
 * Status reply whose Data items hold five String fields, among them _User_ID, _User_Name,
 * _User_Phone and _CloudCommunication_Sign.
 */
package com.alvolio.alvolio_01.bean;

import java.util.List;

public class WechatLogin {

    public int Code;
    public String Success;
    public String Msg;
    public List<WechatLoginItem> Data;

    public class WechatLoginItem
    {
        public String _CloudCommunication_Sign;
        public String _User_ID;
        public String _User_Name;
        public String _User_Phone;
        public String _path;
    }
}
