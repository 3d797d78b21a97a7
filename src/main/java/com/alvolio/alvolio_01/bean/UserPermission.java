/*
 * One permission entry. All three values are kept as strings, so checks compare text such as "0",
 * not numbers.
 */
package com.alvolio.alvolio_01.bean;

/**
 * 用户的一项功能权限。PermissionType: 0 无限制, 1 高权限, 2 低权限；PermissionValue 为数量限制。
 */
public class UserPermission {
    public String FunctionCode;
    public String PermissionType;
    public String PermissionValue;

    public String getFunctionCode() {
        return FunctionCode;
    }

    public String getPermissionType() {
        return PermissionType;
    }

    public String getPermissionValue() {
        return PermissionValue;
    }

    @Override
    public String toString() {
        // Lists all three fields for printing.
        return "UserPermission{FunctionCode=" + FunctionCode + ", PermissionType=" + PermissionType
                + ", PermissionValue=" + PermissionValue + "}";
    }
}
