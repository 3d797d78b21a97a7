/*
 * Holds a reply whose Data lists BandDanMedialItem entries, each made of six String fields.
 */
package com.alvolio.alvolio_01.bean;

import java.util.ArrayList;

public class BandDanMedial {
    public int Code;
    public String Msg;
    public ArrayList<BandDanMedialItem> Data;
    public String Success;

    /**
     * Has the same fields as BandDanFilmItem but is a separate inner type, so the two cannot be
     * used in place of each other.
     */
    public class BandDanMedialItem {
        public String _personid;
        public String _CName;
        public String _Gender;
        public String _rating;
        public String _path;
        public String _playname;
    }
}
