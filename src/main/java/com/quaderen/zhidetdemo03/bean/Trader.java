/*
 * Holds one withdrawal row with getters and setters for its time, amount and status.
 */
package com.quaderen.zhidetdemo03.bean;

/**
 * 一条提现记录：creattime 是以秒计的时间戳。
 */
public class Trader {
    /**
     * These are boxed Integer seconds. Multiply by 1000L before building a Date; for example,
     * 1,000 seconds becomes 1,000,000 ms.
     */
    private Integer creattime;
    private String trademoney;
    private Integer status;

    public Integer getCreattime() {
        return creattime;
    }

    public void setCreattime(Integer creattime) {
        this.creattime = creattime;
    }

    public String getTrademoney() {
        return trademoney;
    }

    public void setTrademoney(String trademoney) {
        this.trademoney = trademoney;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
