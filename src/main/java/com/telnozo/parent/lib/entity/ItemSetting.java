/*
 * Carries a title, summary, icon resource id and enabled flag for one setting item, with plain
 * getters and setters and no other logic.
 */
package com.telnozo.parent.lib.entity;

public class ItemSetting {
    private String title;
    private int iconResId;
    private String summary;
    /**
     * Items start enabled and only setEnabled(false) turns one off, while title and summary start
     * null, unlike the empty-string defaults of the entity classes beside it.
     */
    private boolean enabled = true;

    public String getTitle() {
        return title;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getSummary() {
        return summary;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
