/*
 * Carries one investment row with phone, amount and rebate all kept as strings. Any arithmetic or
 * formatting must parse them first. Each field has a getter and setter and starts null.
 */
package com.quaderen.zhidetdemo03.bean;

/**
 * 平台的一条投资记录：手机号、投资金额和返利，都是字符串。
 */
public class InvestListEntity {
    private String phone;
    private String money;
    private String returnmoney;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getReturnmoney() {
        return returnmoney;
    }

    public void setReturnmoney(String returnmoney) {
        this.returnmoney = returnmoney;
    }
}
