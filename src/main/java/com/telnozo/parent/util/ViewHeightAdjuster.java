package com.telnozo.parent.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Keeps a screen's layout above the soft keyboard. With the immersive status bar the window is
 * not resized for the keyboard, so the content's root view is cut to the visible height while the
 * keyboard is up and given back the full height when it goes.
 */
public class ViewHeightAdjuster {

    private final View root;
    private int lastVisibleBottom;

    private ViewHeightAdjuster(View root) {
        this.root = root;
    }

    /** content is the activity's android.R.id.content; a screen without a layout is left alone. */
    public static void attach(View content) {
        if (!(content instanceof ViewGroup) || ((ViewGroup) content).getChildCount() == 0) {
            return;
        }
        final ViewHeightAdjuster adjuster = new ViewHeightAdjuster(((ViewGroup) content).getChildAt(0));
        adjuster.root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                adjuster.adjust();
            }
        });
    }

    private void adjust() {
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        if (visible.bottom == lastVisibleBottom) {
            return;
        }
        lastVisibleBottom = visible.bottom;
        int fullHeight = root.getRootView().getHeight();
        // A quarter of the window hidden is taken as the keyboard, not a system bar.
        boolean keyboardShown = fullHeight - visible.bottom > fullHeight / 4;
        int[] location = new int[2];
        root.getLocationOnScreen(location);
        root.getLayoutParams().height = keyboardShown ? visible.bottom - location[1] : ViewGroup.LayoutParams.MATCH_PARENT;
        root.requestLayout();
    }
}
