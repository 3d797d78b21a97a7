/*
 * Holds a reply with an int Code, String Msg and Success, and a Data list of AboutUsItem, each
 * holding three strings.
 */
package com.alvolio.alvolio_01.bean;

import java.util.List;

public class AboutUs {
    public int Code;
    public String Msg;
    public List<AboutUsItem> Data;
    public String Success;

    public class AboutUsItem {
        public String _introduction;
        public String _address;
        public String _phone;
    }
}
