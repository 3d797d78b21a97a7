/*
 * Holds a reply whose Data lists BandDanVideoItem entries of six strings.
 */
package com.alvolio.alvolio_01.bean;

import java.util.ArrayList;

public class BandDanVideo {
    public int Code;
    public String Msg;
    public ArrayList<BandDanVideoItem> Data;
    public String Success;

    /**
     * Declares the same six fields as BandDanFilmItem in a different order; field order has no
     * effect on these plain holders.
     */
    public class BandDanVideoItem {
        public String _CName;
        public String _Gender;
        public String _path;
        public String _personid;
        public String _playname;
        public String _rating;
    }
}
