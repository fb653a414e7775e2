/*
 * Adapts the image picker's ImageLoader to Picasso, loading each path as a local file URI.
 * Thumbnails show a default image as both placeholder and error image, while previews load with
 * neither. The width and height arguments are not passed to Picasso.
 */
package com.telnozo.lib.widget;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import app.res.ResourceIds;

import com.lzy.imagepicker.loader.ImageLoader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

public class GlideImageLoader  implements ImageLoader {


    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        // The path must be a file-system path; Uri.fromFile turns it into a file-scheme URI.
        RequestCreator creator = Picasso.with(activity).load(Uri.fromFile(new File(path)));
        int defaultImage = ResourceIds.ic_default_image;
        creator.error(defaultImage).placeholder(defaultImage).into(imageView);
    }

    @Override
    public void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height) {
        Picasso.with(activity).load(Uri.fromFile(new File(path))).into(imageView);
    }
    @Override
    public void clearMemoryCache() {
    }
}
