/*
 * Holds one app's descriptive fields as plain strings, each starting as an empty string, so a new
 * entry reads as "" rather than null until a setter stores something else. Values go in through
 * the setters and come out through the getters with no conversion or check, so size, version code
 * and update time stay text even when they hold numbers.
 */
package com.telnozo.parent.lib.entity;

public class AppEntry {

    private String packageName = "";
    private String appName = "";
    private String versionName = "";
    private String iconUrl = "";
    private String size = "";
    private String md5 = "";
    private String signature = "";
    /**
     * Version code is text like the other fields, so compared as strings "10" sorts before "9";
     * numeric ordering needs parsing first.
     */
    private String versionCode = "";

    private String updateTime = "";

    public String getIconUrl() {
        return iconUrl;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getSignature() {
        return signature;
    }

    public String getMd5() {
        return md5;
    }

    public String getSize() {
        return size;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getVersionCode() {
        return versionCode;
    }


    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }
}
