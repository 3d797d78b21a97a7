/*
 * Response wrapper for the picture-wall request: a status code, a success flag, a message and a
 * list of items.
 */
package com.alvolio.alvolio_01.view.pubuliu.interal;

import java.util.List;

/**
 * 图片墙接口的返回。
 */
public class DuiTangInfos {
    public int Code;
    public String Success;
    public String Msg;
    public List<DuiTangInfoItem> Data;

    public static class DuiTangInfoItem {
        /**
         * Sizes are held as strings, so callers must parse them before using them.
         */
        public String _height;
        public String _width;
        public String _url;
        public String _personid;
    }
}
