/*
 * Shows three kinds of non-cancelable AlertDialog: title, message and two buttons; message and one
 * button; and a second single-button layout. Each fills its layout's TextViews and sends button
 * taps to one shared static DialogCallback. setCallback, reached through the getInstance
 * singleton, sets that callback. The field is read at tap time, so a callback must be set before
 * the user taps a button, and a later setCallback also redirects taps on dialogs that are already
 * open. No dialog closes itself; the callback receives the dialog and must dismiss it.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import app.res.DialogResIds;
import app.res.LayoutIds;

public class DialogHelper {

    /**
     * Lazily created by getInstance; its only role here is to give access to setCallback.
     */
    private static DialogHelper instance;
    /**
     * One callback shared by every dialog this class shows; the most recently set value handles
     * all taps.
     */
    private static DialogCallback callback;

    public interface DialogCallback {
        void onConfirm(AlertDialog dialog);//确认

        void onCancel(AlertDialog dialog);//取消
    }

    /**
     * Double-checked creation under the class lock, so concurrent first calls create a single
     * instance.
     */
    public static DialogHelper getInstance(Context context) {
        if (null == instance) {
            synchronized (DialogHelper.class) {
                if (null == instance) {
                    instance = new DialogHelper();
                }
            }
        }
        return instance;
    }

    public static void showConfirmDialog(Context context, String title, String message, String cancel, String confirm) {
        // The dialog is shown before its window content is replaced. AlertDialog installs its own
        // layout on the first show, so a custom view set on the window before show would be
        // overwritten.
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        dialog.setCancelable(false);//不响应back按钮
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            //不响应搜索键
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consuming the search key stops it from reaching the dialog's default handling;
                // all other keys pass through.
                if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        View viewDialog = View.inflate(context, LayoutIds.view_alert_dialog_confirm, null);
        TextView tvTitle = viewDialog.findViewById(DialogResIds.tv_title_dialog);
        TextView tvMessage = viewDialog.findViewById(DialogResIds.tv_message_dialog);
        TextView tvCancel = viewDialog.findViewById(DialogResIds.tv_cancel_dialog);
        TextView tvConfirm = viewDialog.findViewById(DialogResIds.tv_confirm_dialog);
        tvMessage.setText(message);
        // An empty or null title hides the title view entirely instead of leaving a blank row.
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        }
        // Empty or null labels keep whatever text the layout defines for the buttons.
        if (!TextUtils.isEmpty(cancel)) {
            tvCancel.setText(cancel);
        }
        if (!TextUtils.isEmpty(confirm)) {
            tvConfirm.setText(confirm);
        }
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is handed to the callback so that it can dismiss it; nothing here
                // closes it.
                callback.onCancel(dialog);
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onConfirm(dialog);
            }
        });
        Window window = dialog.getWindow();
        window.setContentView(viewDialog);
    }

    /**
     * Same flow as showConfirmDialog, with no title and no cancel button, using the
     * dialog_single_center layout; only onConfirm is ever called.
     */
    public static void showSingleButtonDialog(Context context, String message, String confirm) {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        dialog.setCancelable(false);//不响应back按钮
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            //不响应搜索键
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        View viewDialog = View.inflate(context, LayoutIds.dialog_single_center, null);
        TextView tvMessage = viewDialog.findViewById(DialogResIds.tv_message_dialog);
        TextView tvConfirm = viewDialog.findViewById(DialogResIds.tv_confirm_dialog);
        tvMessage.setText(message);
        if (!TextUtils.isEmpty(confirm)) {
            tvConfirm.setText(confirm);
        }
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onConfirm(dialog);
            }
        });
        Window window = dialog.getWindow();
        window.setContentView(viewDialog);
    }

    /**
     * Same as showSingleButtonDialog except for the layout, dialog_confirm_single; the shared view
     * IDs must exist in that layout too.
     */
    public static void showConfirmOnlyDialog(Context context, String message, String confirm) {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        dialog.setCancelable(false);//不响应back按钮
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            //不响应搜索键
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        View viewDialog = View.inflate(context, LayoutIds.dialog_confirm_single, null);
        TextView tvMessage = viewDialog.findViewById(DialogResIds.tv_message_dialog);
        TextView tvConfirm = viewDialog.findViewById(DialogResIds.tv_confirm_dialog);
        tvMessage.setText(message);
        if (!TextUtils.isEmpty(confirm)) {
            tvConfirm.setText(confirm);
        }
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onConfirm(dialog);
            }
        });
        Window window = dialog.getWindow();
        window.setContentView(viewDialog);
    }

    /**
     * Although called on the instance, this writes the static field, so it changes the handler for
     * all dialogs.
     */
    public void setCallback(DialogCallback callback) {
        this.callback = callback;
    }

}
