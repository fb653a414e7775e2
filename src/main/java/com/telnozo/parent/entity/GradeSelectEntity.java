/*
 * A grade name with a selected flag, both read and written through plain accessors; the name
 * starts as empty rather than null.
 */
package com.telnozo.parent.entity;

public class GradeSelectEntity {

    private String gradeName = "";
    private boolean selected;

    public String getGradeName() {
        return gradeName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
