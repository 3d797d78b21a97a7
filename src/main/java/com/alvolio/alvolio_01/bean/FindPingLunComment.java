/*
 * Holds a reply whose Data lists FindPingLunCommentItem records of twelve strings, including ids,
 * user details, comment text and a ParentId.
 */
package com.alvolio.alvolio_01.bean;

import java.util.List;

public class FindPingLunComment {
    public int Code;
    public String Msg;
    public List<FindPingLunCommentItem> Data;
    public String Success;

    /**
     * Unlike most item classes here, these field names have no leading underscore, and ParentId
     * alone starts with a capital letter; the names are matched exactly as written.
     */
    public class FindPingLunCommentItem {
        public String id;
        public String title_id;
        public String username;
        public String user_id;
        public String replyUser;
        public String user_pic;
        public String comment;
        public String likeon;
        public String createdtime;
        public String flag;
        public String notuse;
        public String ParentId;
    }
}
