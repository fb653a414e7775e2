package com.telnozo.parent.listener;

import android.view.View;

import com.telnozo.parent.entity.BottomMenuItem;
import com.telnozo.parent.widget.BottomMenuFragment;

/**
 * Click handler of one BottomMenuFragment row: the tap closes the menu, then onMenuItemClick runs
 * with the row's item.
 */
public abstract class MenuItemClickListener implements View.OnClickListener {

    private final BottomMenuFragment menuFragment;
    private final BottomMenuItem menuItem;

    public MenuItemClickListener(BottomMenuFragment menuFragment, BottomMenuItem menuItem) {
        this.menuFragment = menuFragment;
        this.menuItem = menuItem;
    }

    @Override
    public void onClick(View v) {
        menuFragment.dismiss();
        onMenuItemClick(v, menuItem);
    }

    public abstract void onMenuItemClick(View v, BottomMenuItem menuItem);
}
