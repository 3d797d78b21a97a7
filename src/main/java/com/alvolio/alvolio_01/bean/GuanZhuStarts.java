/*
 * Holds a reply whose Data lists GuanZhuStartsItem entries, which have the same five strings as
 * GuanZhuLieBiaoItem but no isGuan field.
 */
package com.alvolio.alvolio_01.bean;

import java.util.List;

public class GuanZhuStarts {
    public int Code;
    public String Msg;
    public List<GuanZhuStartsItem> Data;
    public String Success;
    public class GuanZhuStartsItem{
        public String _path;
        public String _playname;
        public String _personid;
        public String _userid;
        public String _personname;
    }
}
