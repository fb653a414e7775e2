package com.telnozo.parent.lib.entity;

import com.telnozo.base.util.database.AbstractBaseModel;

/**
 * A website on the child's list. A table of the app's database (BaseDao): every field declared
 * here is a column of the same name and a key of the server's JSON. Declare no other field, a
 * serialVersionUID included.
 */
public class WebEntity extends AbstractBaseModel {

    private String websiteId = "";
    private int studentId;
    private String title = "";
    private String url = "";
    private String icon = "";
    private int status; // WebState
    private long operationId;

    public String getWebsiteId() {
        return websiteId;
    }

    public int getStudentId() {
        return studentId;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getIcon() {
        return icon;
    }

    public long getOperationId() {
        return operationId;
    }

    public void setWebsiteId(String websiteId) {
        this.websiteId = websiteId;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setOperationId(long operationId) {
        this.operationId = operationId;
    }
}
