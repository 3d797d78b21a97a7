/*
 * Holds a reply whose Data lists FanKuiItem entries; isReplied is a String, not a boolean, so
 * readers compare its text.
 */
package com.alvolio.alvolio_01.bean;

import java.util.List;

public class FanKui {
    public int Code;
    public String Msg;
    public List<FanKuiItem> Data;
    public String Success;

    public class FanKuiItem {
        public String opinion;
        public String isReplied;
        public String replied_at;
        public String reply;
        public String createdtime;
    }
}
