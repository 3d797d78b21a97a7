/*
 * Holds a reply whose Data lists GeRenInfoItem records of six strings; _USER_NAME is in capitals,
 * unlike the _User_Name spelling used in other beans.
 */
package com.alvolio.alvolio_01.bean;

import java.util.List;

public class GeRenInfo {
    public int Code;
    public String Msg;
    public List<GeRenInfoItem> Data;
    public String Success;

    public class GeRenInfoItem {
        public String _USER_NAME;
        public String _User_Pic;
        public String _User_Email;
        public String _User_Position;
        public String _User_Role;
        public String _User_ID;
    }
}
