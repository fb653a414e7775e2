/*
 * A bottom-anchored dialog whose whole content is a RecyclerView listing the given menu items.
 * setMenuItems must be called before the view is created, because onCreateView hands the list to
 * BottomMenuAdapter at that point; later calls replace only the field, not the list the adapter
 * already holds.
 */
package com.telnozo.parent.widget;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnozo.parent.adapter.BottomMenuAdapter;
import com.telnozo.parent.entity.BottomMenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Menu of rows shown at the bottom of the screen. Callers set the items before each show; a row's
 * MenuItemClickListener closes the menu.
 */
public class BottomMenuFragment extends DialogFragment {

    /**
     * Starts as an empty list, not null, so a menu shown without items still gives the adapter a
     * list.
     */
    private List<BottomMenuItem> menuItems = new ArrayList<>();

    /**
     * Stores the reference as given, without a copy; a null passed here would reach the adapter.
     */
    public void setMenuItems(List<BottomMenuItem> menuItems) {
        this.menuItems = menuItems;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE drops the dialog's title bar so only the list shows, and theme 0 keeps
        // the default theme.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView menuList = new RecyclerView(getActivity());
        menuList.setLayoutManager(new LinearLayoutManager(getActivity()));
        menuList.setAdapter(new BottomMenuAdapter(getActivity(), menuItems));
        return menuList;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Done in onStart because the dialog's window exists by then. setGravity pins the dialog
        // to the bottom, and setLayout stretches it to full width with a height that fits the
        // rows.
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
