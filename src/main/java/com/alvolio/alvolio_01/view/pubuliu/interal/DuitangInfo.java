/*
 * Holds one picture-wall entry: public id and URL fields, three fields that only have setters, and
 * an integer width and height that are read back for layout.
 */
package com.alvolio.alvolio_01.view.pubuliu.interal;

/**
 * 图片墙的一张图。
 */
public class DuitangInfo {
    public String _personid;
    public String _url;
    private String albid;
    private String isrc;
    private String msg;
    /**
     * Zero until it is set, which ScaleImageView treats as an unknown size.
     */
    private int width;
    private int height;

    public void setAlbid(String albid) {
        this.albid = albid;
    }

    public void setIsrc(String isrc) {
        this.isrc = isrc;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
