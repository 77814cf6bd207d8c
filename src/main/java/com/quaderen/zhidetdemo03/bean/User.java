/*
 * Holds one user's profile and account figures: identity fields (id, name, phone, email, password,
 * head image), counters (level, login count), inviter and channel ids, a status and remark, and
 * several money totals. Every money field is a String, so callers show it as given or parse it
 * themselves. Only creation time, phone, email and the money totals have getters; the other fields
 * have setters only.
 */
package com.quaderen.zhidetdemo03.bean;

/**
 * 用户信息：个人中心、提现与邮箱页读取的字段；金额都保持服务器给的字符串。
 */
public class User {
    /**
     * The boxed Integer fields (id, level, loginnum, inviterid, channelid, status) stay null until
     * set. Unboxing any of them before that throws a NullPointerException.
     */
    private Integer id;
    private String creattime;
    private String name;
    private String phone;
    private String email;
    private String passwd;
    /**
     * Each of these money fields is a string. Any sum across them must parse each value first:
     * "10.5" and "4.5" give 15.0, while string concatenation would give "10.54.5". A null field
     * must also be handled before parsing.
     */
    private String summoney;
    private String fetchmoney;
    private String coldmoney;
    private String usablemoney;
    private String waitactivemoney;
    private String returnmoney;
    private String registermoney;
    private String investmoney;
    private String rapnum;
    /**
     * Level is numeric, while rapnum just above it stays a string.
     */
    private Integer level;
    private String logintime;
    private String headimage;
    private Integer loginnum;
    private Integer inviterid;
    private Integer channelid;
    private Integer status;
    private String remark;

    public void setId(Integer id) {
        this.id = id;
    }

    public String getCreattime() {
        return creattime;
    }

    public void setCreattime(String creattime) {
        this.creattime = creattime;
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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }

    public String getSummoney() {
        return summoney;
    }

    public void setSummoney(String summoney) {
        this.summoney = summoney;
    }

    public String getFetchmoney() {
        return fetchmoney;
    }

    public void setFetchmoney(String fetchmoney) {
        this.fetchmoney = fetchmoney;
    }

    public String getColdmoney() {
        return coldmoney;
    }

    public void setColdmoney(String coldmoney) {
        this.coldmoney = coldmoney;
    }

    public String getUsablemoney() {
        return usablemoney;
    }

    public void setUsablemoney(String usablemoney) {
        this.usablemoney = usablemoney;
    }

    public String getWaitactivemoney() {
        return waitactivemoney;
    }

    public void setWaitactivemoney(String waitactivemoney) {
        this.waitactivemoney = waitactivemoney;
    }

    public String getReturnmoney() {
        return returnmoney;
    }

    public void setReturnmoney(String returnmoney) {
        this.returnmoney = returnmoney;
    }

    public String getRegistermoney() {
        return registermoney;
    }

    public void setRegistermoney(String registermoney) {
        this.registermoney = registermoney;
    }

    public String getInvestmoney() {
        return investmoney;
    }

    public void setInvestmoney(String investmoney) {
        this.investmoney = investmoney;
    }

    public void setRapnum(String rapnum) {
        this.rapnum = rapnum;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public void setLogintime(String logintime) {
        this.logintime = logintime;
    }

    public void setHeadimage(String headimage) {
        this.headimage = headimage;
    }

    public void setLoginnum(Integer loginnum) {
        this.loginnum = loginnum;
    }

    public void setInviterid(Integer inviterid) {
        this.inviterid = inviterid;
    }

    public void setChannelid(Integer channelid) {
        this.channelid = channelid;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
