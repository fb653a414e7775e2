/*
 * Holds the title, url, icon, description, group and flag of one web record as strings. Each
 * starts as an empty string, so unset fields read as "" rather than null, and the getters and
 * setters pass values through unchanged.
 */
package com.telnozo.parent.lib.entity;

public class WebEntry {

    private String title = "";
    /**
     * The url is stored exactly as given, with no trimming or format check here.
     */
    private String url = "";
    private String icon ="";
    private String description ="";
    private String group ="";
    private String flag ="";

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }

    public String getFlag() {
        return flag;
    }

    public String getGroup() {
        return group;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
