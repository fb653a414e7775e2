package app.res;

import com.telnozo.parent.R;

/**
 * Drawable ids that GlideImageLoader shows; each equals the generated R id of the same name.
 */
public final class ResourceIds {
    public static final int ic_default_image = R.drawable.ic_default_image;
}
