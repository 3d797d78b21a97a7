/*
 * Status reply whose Data items hold six String fields, including _QLIndex and _personid.
 */
package com.alvolio.alvolio_01.bean;

import java.util.List;

public class QianLi {

    public int Code;
    public String Success;
    public String Msg;
    public List<QianLiItem> Data;

    public class QianLiItem
    {
        public String _Birthday;
        public String _CName;
        public String _Gender;
        public String _QLIndex;
        public String _path;
        public String _personid;

    }

    /**
     * Includes Data, which prints through the List's own toString. QianLiItem has no toString, so
     * each element appears as class name and hash code, and a null list prints as null.
     */
    @Override
    public String toString() {
        return "QianLi{" +
                "Code=" + Code +
                ", Msg='" + Msg + '\'' +
                ", Success='" + Success + '\'' +
                ", Data=" + Data +
                '}';
    }
}
