/*
 * Builds a dialog in the transparent style whose content is the dialog_view RelativeLayout taken
 * from a layout the caller chooses. The dialog fills its window and does not close on touches
 * outside it.
 */
package com.telnozo.lib.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.res.DialogResIds;
import app.res.StyleResIds;

public class TransparentDialog extends Dialog {

    public TransparentDialog(Context context, int layoutId) {

        super(context, StyleResIds.Common_Transparent_Dialog);

        // The given layout must contain a RelativeLayout with the id dialog_view, or this lookup
        // and cast fail.
        RelativeLayout dialogView = (RelativeLayout) LayoutInflater.from(context).inflate(layoutId, null)
                .findViewById(DialogResIds.dialog_view);

        // The view is detached from its inflated parent first, because setContentView adds it to
        // the window and a view that already has a parent cannot be added.
        if (dialogView.getParent() != null) {
            ((ViewGroup) dialogView.getParent()).removeView(dialogView);
        }
        this.setCanceledOnTouchOutside(false);
        this.setContentView(dialogView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

}
