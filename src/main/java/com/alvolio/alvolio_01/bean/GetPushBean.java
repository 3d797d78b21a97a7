/*
 * The outer class has no fields. Only the nested DataBean holds the type and target pair read from
 * a push.
 */
package com.alvolio.alvolio_01.bean;

/**
 * 推送附加字段（cn.jpush.android.EXTRA）。
 */
public class GetPushBean {

    public static class DataBean {
        public String _type;// 跳转类型
        public String _target;// 跳转参数

        public String get_type() {
            return _type;
        }

        public String get_target() {
            return _target;
        }
    }
}
