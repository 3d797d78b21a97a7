/*
 * Holds a reply whose Data lists GuanZhuLieBiaoItem entries of five strings and one boolean.
 */
package com.alvolio.alvolio_01.bean;

import java.util.List;

public class GuanZhuLieBiao {
    public int Code;
    public String Msg;
    public List<GuanZhuLieBiaoItem> Data;
    public String Success;
    public class GuanZhuLieBiaoItem{
        public String _path;
        public String _playname;
        public String _personid;
        public String _userid;
        public String _personname;
        /**
         * isGuan is the only boolean here and stays false until something sets it.
         */
        public boolean isGuan;
    }
}
