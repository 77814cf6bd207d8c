/*
 * Keeps the user's bound withdrawal account as plain strings. Type selects which group of fields
 * carries meaning: account and nickname in one case, the bank fields in the other. Every string
 * field has a getter and a setter.
 */
package com.quaderen.zhidetdemo03.bean;

/**
 * 提现绑定的账户：type 1 为支付宝（account、nickname），2 为银行卡（其余字段），0 为未绑定。
 */
public class FetchMoneyEntity {
    private String account;
    private String nickname;
    private String bankAccountName;
    private String bankaccount;
    private String bankname;
    private String brachname;
    /**
     * This is a boxed Integer with only a setter. Until it is set it stays null, which is distinct
     * from the explicit 0 "not bound" value.
     */
    private Integer type;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getBankAccountName() {
        return bankAccountName;
    }

    public void setBankAccountName(String bankAccountName) {
        this.bankAccountName = bankAccountName;
    }

    public String getBankaccount() {
        return bankaccount;
    }

    public void setBankaccount(String bankaccount) {
        this.bankaccount = bankaccount;
    }

    public String getBankname() {
        return bankname;
    }

    public void setBankname(String bankname) {
        this.bankname = bankname;
    }

    public String getBrachname() {
        return brachname;
    }

    public void setBrachname(String brachname) {
        this.brachname = brachname;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
