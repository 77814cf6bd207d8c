/*
 * Plain holder for one recommended-activity item: the activity's description, picture and time;
 * the fitting item's title, description and picture; a product URL; and a status. Every field is
 * filled through its own setter and stays null until set, including the boxed Integer status.
 */
package com.quaderen.zhidetdemo03.bean;

/**
 * 活动推荐的一项。
 */
public class ActivityPrds {
    private String activityDescription;
    private String activityPicUrl;
    private Integer activityStatus;
    private String activityTime;
    private String fittingDescription;
    private String fittingPicUrl;
    private String fittingTitle;
    private String prdUrl;

    public void setActivityDescription(String activityDescription) {
        this.activityDescription = activityDescription;
    }

    public void setActivityPicUrl(String activityPicUrl) {
        this.activityPicUrl = activityPicUrl;
    }

    public void setActivityStatus(Integer activityStatus) {
        this.activityStatus = activityStatus;
    }

    public void setActivityTime(String activityTime) {
        this.activityTime = activityTime;
    }

    public void setFittingDescription(String fittingDescription) {
        this.fittingDescription = fittingDescription;
    }

    public void setFittingPicUrl(String fittingPicUrl) {
        this.fittingPicUrl = fittingPicUrl;
    }

    public void setFittingTitle(String fittingTitle) {
        this.fittingTitle = fittingTitle;
    }

    public void setPrdUrl(String prdUrl) {
        this.prdUrl = prdUrl;
    }
}
