/*
 * Holds the favourites-chart response: Code, Success and Msg status fields, plus a list of
 * entries.
 */
package com.alvolio.alvolio_01.bean;

import java.util.List;

/**
 * 喜爱榜返回：按点赞数排序的演员列表。
 */
public class BangDanXiAi {
    public int Code;
    public String Success;
    public String Msg;
    public List<DataBean> Data;

    public int getCode() {
        return Code;
    }

    public List<DataBean> getData() {
        return Data;
    }

    /**
     * Each entry carries the person id, name, image path and like count, all as strings.
     */
    public static class DataBean {
        public String _personid;
        public String _CName;
        public String _path;
        public String _likecount;// 字符串，直接 setText

        public String get_personid() {
            return _personid;
        }

        public String get_CName() {
            return _CName;
        }

        public String get_path() {
            return _path;
        }

        public String get_likecount() {
            return _likecount;
        }
    }
}
