package app.res;

import com.telnozo.parent.R;

/**
 * View ids that the dialogs look up; each equals the generated R id of the same name.
 */
public final class DialogResIds {
    public static final int tv_title_dialog = R.id.tv_title_dialog;
    public static final int tv_message_dialog = R.id.tv_message_dialog;
    public static final int tv_cancel_dialog = R.id.tv_cancel_dialog;
    public static final int tv_confirm_dialog = R.id.tv_confirm_dialog;
    public static final int dialog_view = R.id.dialog_view;
}
