package com.telnozo.parent.entity;

import com.telnozo.parent.listener.MenuItemClickListener;

/**
 * One row of BottomMenuFragment. The setters return the item so a row is built in one chain.
 */
public class BottomMenuItem {

    private String text = "";
    /**
     * "COMMON", "STRESS" or "ALERT" (BottomMenuAdapter's text colours).
     */
    private String style = "";
    private MenuItemClickListener baseMenuItemOnClickListener;

    public String getText() {
        return text;
    }

    public String getStyle() {
        return style;
    }

    public MenuItemClickListener getBaseMenuItemOnClickListener() {
        return baseMenuItemOnClickListener;
    }

    public BottomMenuItem setText(String text) {
        this.text = text;
        return this;
    }

    public BottomMenuItem setStyle(String style) {
        this.style = style;
        return this;
    }

    public BottomMenuItem setBaseMenuItemOnClickListener(MenuItemClickListener listener) {
        this.baseMenuItemOnClickListener = listener;
        return this;
    }
}
