/*
 * Holds a reply whose Data lists BandDanRenQiItem entries of eight strings, including _idx, _SR
 * and _duration.
 */
package com.alvolio.alvolio_01.bean;

import java.util.ArrayList;

public class BandDanRenQi {
    public int Code;
    public String Msg;
    public ArrayList<BandDanRenQiItem> Data;
    public String Success;

    /**
     * Inner and non-static, so an item can only be created through an enclosing BandDanRenQi
     * instance; _idx is text, not an int.
     */
    public class BandDanRenQiItem {
        public String _idx;
        public String _personid;
        public String _path;
        public String _CName;
        public String _Gender;
        public String _SR;
        public String _rating;
        public String _duration;
    }
}
