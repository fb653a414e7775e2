package app.res;

import com.telnozo.parent.R;

/**
 * Layout ids that DialogHelper inflates; each equals the generated R id of the same name.
 */
public final class LayoutIds {
    public static final int view_alert_dialog_confirm = R.layout.view_alert_dialog_confirm;
    public static final int dialog_single_center = R.layout.dialog_single_center;
    public static final int dialog_confirm_single = R.layout.dialog_confirm_single;
}
