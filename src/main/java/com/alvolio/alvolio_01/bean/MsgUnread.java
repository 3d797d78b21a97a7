/*
 * Holds the unread-message response. The count sits inside the Data list elements, not at the top
 * level.
 */
package com.alvolio.alvolio_01.bean;

import java.util.List;

/**
 * 未读消息数。
 */
public class MsgUnread {
    public int Code;
    public String Success;
    public String Msg;
    public List<DataBean> Data;

    public List<DataBean> getData() {
        return Data;
    }

    public static class DataBean {
        /**
         * An int field, so it stays 0 when never set.
         */
        public int count;

        public int getCount() {
            return count;
        }
    }
}
