/*
 * Holds a reply whose Data lists BandDanFilmItem entries; every item field, _rating included, is a
 * String.
 */
package com.alvolio.alvolio_01.bean;

import java.util.ArrayList;

public class BandDanFilm {
    public int Code;
    public String Msg;
    public ArrayList<BandDanFilmItem> Data;
    public String Success;

    /**
     * A non-static inner class, so creating an item needs an enclosing BandDanFilm instance.
     */
    public class BandDanFilmItem {
        public String _personid;
        public String _CName;
        public String _Gender;
        public String _rating;
        public String _path;
        public String _playname;
    }
}
