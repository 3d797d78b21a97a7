/*
 * Status reply whose Data items hold six String fields; even _comment_count is text, so code that
 * compares it numerically must parse it first.
 */
package com.alvolio.alvolio_01.bean;

import java.util.List;

public class PersonYuQing {

    public int Code;
    public String Success;
    public String Msg;
    public List<PersonYuQingItem> Data;

    public class PersonYuQingItem
    {
        public String _comment_count;
        public String _personid;
        public String _publish_at;
        public String _title;
        public String _url;
        public String _website;
    }
}
