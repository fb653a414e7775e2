package com.telnozo.parent.lib.entity;

import com.telnozo.base.util.database.AbstractBaseModel;

/**
 * An app on the child's phone. A table of the app's database (BaseDao): every field declared here
 * is a column of the same name and a key of the server's JSON. Declare no other field, a
 * serialVersionUID included.
 */
public class AppEntity extends AbstractBaseModel {

    private int appId;
    private String appName = "";
    private String appIcon = "";
    private String packageName = "";
    private int studentId;
    private int status; // AppState
    private int timeLength;
    private int isBrowser; // BrowserType
    private long operationId;
    private boolean selected;

    public int getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getStudentId() {
        return studentId;
    }

    public int getTimeLength() {
        return timeLength;
    }

    public long getOperationId() {
        return operationId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTimeLength(int timeLength) {
        this.timeLength = timeLength;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
