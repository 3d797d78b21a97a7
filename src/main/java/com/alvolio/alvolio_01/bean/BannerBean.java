/*
 * Holds the home-page banner response: status fields plus one entry per slide.
 */
package com.alvolio.alvolio_01.bean;

import java.util.List;

/**
 * 首页轮播图。
 */
public class BannerBean {
    public int Code;
    public String Success;
    public String Msg;
    public List<DataBean> Data;

    public List<DataBean> getData() {
        return Data;
    }

    /**
     * One slide. The type and target fields together decide what a tap on the slide does.
     */
    public static class DataBean {
        public String _cover_img;// 图片地址
        public String _type;// 跳转类型
        public String _target;// 跳转参数

        public String get_cover_img() {
            return _cover_img;
        }

        public String get_type() {
            return _type;
        }

        public String get_target() {
            return _target;
        }
    }
}
