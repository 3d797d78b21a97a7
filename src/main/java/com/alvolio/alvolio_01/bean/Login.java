/*
 * Holds a reply whose Data lists LoginItem entries of three strings: _User_ID, _User_Name and
 * _CloudCommunication_Sign.
 */
package com.alvolio.alvolio_01.bean;

import java.util.List;

public class Login {
    public int Code;
    public String Msg;
    public List<LoginItem> Data;
    public String Success;

    public class LoginItem{
        public String _User_ID;
        public String _User_Name;
        public String _CloudCommunication_Sign;
    }
}
