package com.alvolio.alvolio_01.bean;

/**
 * Pairs a theme string with an isClick flag that starts false.
 */
public class TiaoJianBean {
    public String theme;
    public boolean isClick;
}
