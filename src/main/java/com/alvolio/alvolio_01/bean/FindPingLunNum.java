/*
 * Holds a reply whose Data lists FindPingLunNumItem pairs, with _count carried as a String next to
 * _titleid.
 */
package com.alvolio.alvolio_01.bean;

import java.util.List;

public class FindPingLunNum {
    public int Code;
    public String Msg;
    public List<FindPingLunNumItem> Data;
    public String Success;

    public class FindPingLunNumItem {
        public String _count;
        public String _titleid;
    }
}
