package app.res;

import com.telnozo.parent.R;

/**
 * Style ids that TransparentDialog uses; each equals the generated R id of the same name.
 */
public final class StyleResIds {
    public static final int Common_Transparent_Dialog = R.style.Common_Transparent_Dialog;
}
