/*
 * Status reply whose Data items carry one String field, _total, so its value arrives as text, not
 * a number.
 */
package com.alvolio.alvolio_01.bean;

import java.util.List;

public class MessageNoRead {

    public int Code;
    public String Success;
    public String Msg;
    public List<MessageNoReadItem> Data;

        public class MessageNoReadItem
        {

            public String _total;
        }

}
