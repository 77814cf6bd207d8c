/*
 * Data holder for one customer-service contact: display name, phone, QQ and WeChat IDs, a WeChat
 * picture, a head-portrait reference, an openWechat string and a status. Name, phone, QQ, WeChat
 * and head portrait have getters. The picture, openWechat and status have setters only.
 */
package com.quaderen.zhidetdemo03.bean;

/**
 * 客服信息：名字、电话、QQ、微信和头像。
 */
public class CustomService {
    private String name;
    private String phone;
    private String qq;
    private String wechat;
    private String wechatPicture;
    private String headPortrait;
    private String openWechat;
    /**
     * This is a boxed Integer, so an unset status is null rather than 0.
     */
    private Integer status;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public void setWechatPicture(String wechatPicture) {
        this.wechatPicture = wechatPicture;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    public void setOpenWechat(String openWechat) {
        this.openWechat = openWechat;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
