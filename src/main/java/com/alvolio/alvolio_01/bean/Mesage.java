/*
 * Status reply whose Data list holds items with seven fields; every one of them, _Readed included,
 * is a String.
 */
package com.alvolio.alvolio_01.bean;

import java.util.List;

public class Mesage {
    public int Code;
    public String Success;
    public String Msg;
    public List<MessageItem> Data;

    public class MessageItem
    {
        public String _ID;
        public String _DeleteFlag;
        public String _Context;
        public String _Title;
        public String _target;
        public String _type;
        public String _Readed;

    }
}
