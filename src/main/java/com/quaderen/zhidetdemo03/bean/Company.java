/*
 * Carries one company record as a mutable serializable bean of eighteen fields, each with a getter
 * and setter that store or return the value unchanged, plus a toString that prints every field. No
 * setter validates input, so any field may be null or empty. Callers reading the Integer fields
 * must check for null before unboxing them.
 */
package com.quaderen.zhidetdemo03.bean;

import java.io.Serializable;

public class Company implements Serializable {
    /**
     * Fixed version number for Java serialization; keeping it at 1L lets streams written before a
     * compatible field change still deserialize, while changing it makes older streams fail with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Boxed Integer rather than int, so an unset id stays null instead of defaulting to 0.
     */
    private Integer id;

    private String title;

    private String logolittler;

    private String logobiger;

    /**
     * Kept as a plain String; no date parsing or format check happens here, so whatever text is
     * set is returned as is.
     */
    private String starttime;

    private String regfound;

    private String background;

    private String officialsite;

    private String website;

    private String mobilesite;

    private String info;

    private String recommendreason;

    private String activity;

    private String prizeplan;

    private String activityview;

    /**
     * orderid, status and online are boxed like id; unboxing any of them into an int while it is
     * null throws NullPointerException.
     */
    private Integer orderid;

    private Integer status;

    private Integer online;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLogolittler() {
        return logolittler;
    }

    public void setLogolittler(String logolittler) {
        this.logolittler = logolittler;
    }

    public String getLogobiger() {
        return logobiger;
    }

    public void setLogobiger(String logobiger) {
        this.logobiger = logobiger;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getRegfound() {
        return regfound;
    }

    public void setRegfound(String regfound) {
        this.regfound = regfound;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getOfficialsite() {
        return officialsite;
    }

    public void setOfficialsite(String officialsite) {
        this.officialsite = officialsite;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getMobilesite() {
        return mobilesite;
    }

    public void setMobilesite(String mobilesite) {
        this.mobilesite = mobilesite;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getRecommendreason() {
        return recommendreason;
    }

    public void setRecommendreason(String recommendreason) {
        this.recommendreason = recommendreason;
    }

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public String getPrizeplan() {
        return prizeplan;
    }

    public void setPrizeplan(String prizeplan) {
        this.prizeplan = prizeplan;
    }

    public String getActivityview() {
        return activityview;
    }

    public void setActivityview(String activityview) {
        this.activityview = activityview;
    }

    public Integer getOrderid() {
        return orderid;
    }

    public void setOrderid(Integer orderid) {
        this.orderid = orderid;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getOnline() {
        return online;
    }

    /**
     * Stores the value without checking it against any range; any Integer, including null, is
     * accepted.
     */
    public void setOnline(Integer online) {
        this.online = online;
    }

    /**
     * Builds one bracketed line listing all fields in declaration order; null fields appear as the
     * text null, and long text fields are included whole, so the output can be large.
     */
    @Override
    public String toString() {
        return "Company [id=" + id + ", title=" + title + ", logolittler=" + logolittler + ", logobiger=" + logobiger
                + ", starttime=" + starttime + ", regfound=" + regfound + ", background=" + background + ", officialsite=" + officialsite + ", website=" + website
                + ", mobilesite=" + mobilesite + ", info=" + info + ", recommendreason=" + recommendreason + ", activity=" +
                activity + ", prizeplan=" + prizeplan + ", activityview=" + activityview + ", orderid=" + orderid +
                ", status=" + status + ", online=" + online + "]";
    }
}
