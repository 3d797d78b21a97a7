/*
 * Status reply whose Data items hold nine String fields, among them _personid, _workname and
 * _workinfo.
 */
package com.alvolio.alvolio_01.bean;

import java.util.List;

public class PersonZuoPinQianLi {

    public int Code;
    public String Success;
    public String Msg;
    public List<PersonZuoPinQianLiItem> Data;

    /**
     * Prints Code, Msg and Success only; Data is left out, so the output shows nothing of the
     * items even when the list is full.
     */
    @Override
    public String toString() {
        return "PersonZuoPinQianLi{" +
                "Code=" + Code +
                ", Msg='" + Msg + '\'' +
                ", Success='" + Success + '\'' +
                '}';
    }

    public class PersonZuoPinQianLiItem
    {
        public String _CName;
        public String _dy;
        public String _onair;
        public String _path;
        public String _personid;
        public String _type;
        public String _workinfo;
        public String _workname;
        public String _zy;


    }
}
