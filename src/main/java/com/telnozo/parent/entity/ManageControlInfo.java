/*
 * Carries the main screen's control summary: four tag strings, a one-key string, the VIP hint and
 * expiry text, the member level, the time strategy and the parent's profile. Every string starts
 * as empty rather than null, while timeStrategy and userInfo start as null. mobileTag and oneKey
 * can be set but have no getter here.
 */
package com.telnozo.parent.entity;

import com.telnozo.parent.lib.entity.ParentInfo;

/**
 * The reply of user/selStudentControl: the main screen's summary of the child's controls.
 */
public class ManageControlInfo {

    private String mobileTag = "";
    private String websiteTag = "";
    private String timeTag = "";
    private String appTag = "";
    private String oneKey = "";
    private String vipActivityHint = "";
    private String expireTimeContent = "";
    /**
     * Compared against VipLevel's type: 1 is VIP, and any other value counts as an ordinary
     * member.
     */
    private int memberLevel; // VipLevel
    /**
     * There is no default, so this stays null unless it is filled; check it before reading week or
     * time.
     */
    private TimeStrategyEntity timeStrategy;
    private ParentInfo userInfo;

    public String getWebsiteTag() {
        return websiteTag;
    }

    public String getTimeTag() {
        return timeTag;
    }

    public String getAppTag() {
        return appTag;
    }

    public String getVipActivityHint() {
        return vipActivityHint;
    }

    public String getExpireTimeContent() {
        return expireTimeContent;
    }

    public int getMemberLevel() {
        return memberLevel;
    }

    public TimeStrategyEntity getTimeStrategy() {
        return timeStrategy;
    }

    public ParentInfo getUserInfo() {
        return userInfo;
    }

    public void setMobileTag(String mobileTag) {
        this.mobileTag = mobileTag;
    }

    public void setWebsiteTag(String websiteTag) {
        this.websiteTag = websiteTag;
    }

    public void setTimeTag(String timeTag) {
        this.timeTag = timeTag;
    }

    public void setAppTag(String appTag) {
        this.appTag = appTag;
    }

    public void setOneKey(String oneKey) {
        this.oneKey = oneKey;
    }
}
