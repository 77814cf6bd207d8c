/*
 * Holds one repayment record: the platform's logo, title, background and official-site strings,
 * the invested and returned amounts, creation time, phone and status. Amounts and time stay
 * strings exactly as supplied, so callers parse them before doing any arithmetic. Id, background
 * and status have setters only; the rest also have getters.
 */
package com.quaderen.zhidetdemo03.bean;

/**
 * 一条回款记录：平台信息、投资与返利金额。
 */
public class ReturnMoneyEntity {
    /**
     * The id and status are boxed Integers, so they stay null until set rather than defaulting to
     * 0.
     */
    private Integer id;
    private String companyLogo;
    private String companyTitle;
    private String companybg;
    private String companyOfficalSite;
    /**
     * The returned and invested amounts are separate strings. A total such as "100" plus "5" must
     * be parsed to give 105, since joining the strings would give "1005".
     */
    private String returnMoney;
    private String creattime;
    private String money;
    private String phone;
    private Integer status;

    public void setId(Integer id) {
        this.id = id;
    }

    public String getCompanyLogo() {
        return companyLogo;
    }

    public void setCompanyLogo(String companyLogo) {
        this.companyLogo = companyLogo;
    }

    public String getCompanyTitle() {
        return companyTitle;
    }

    public void setCompanyTitle(String companyTitle) {
        this.companyTitle = companyTitle;
    }

    public void setCompanybg(String companybg) {
        this.companybg = companybg;
    }

    public String getCompanyOfficalSite() {
        return companyOfficalSite;
    }

    public void setCompanyOfficalSite(String companyOfficalSite) {
        this.companyOfficalSite = companyOfficalSite;
    }

    public String getReturnMoney() {
        return returnMoney;
    }

    public void setReturnMoney(String returnMoney) {
        this.returnMoney = returnMoney;
    }

    public String getCreattime() {
        return creattime;
    }

    public void setCreattime(String creattime) {
        this.creattime = creattime;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
