/*
 * Holds a single account string, written only through its setter.
 */
package com.quaderen.zhidetdemo03.bean;

/**
 * 用户在某个平台上的账户。
 */
public class UsercompanyRel {
    private String account;

    public void setAccount(String account) {
        this.account = account;
    }
}
