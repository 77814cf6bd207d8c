/*
 * Carries one invitation row with get/set pairs for the invitee's mobile, the registration-time
 * string and a boxed Integer status. Status may be null, so check before unboxing it.
 */
package com.quaderen.zhidetdemo03.bean;

/**
 * 一条邀请记录：被邀请人手机号、注册时间和状态（0 为已投资）。
 */
public class InviteEntity {
    private String mobile;
    private String creattime;
    private Integer status;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCreattime() {
        return creattime;
    }

    public void setCreattime(String creattime) {
        this.creattime = creattime;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
