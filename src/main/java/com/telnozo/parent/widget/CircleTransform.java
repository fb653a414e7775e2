/*
 * Picasso transformation that crops an image to a circle by painting a circle the size of the
 * shorter side onto a new square bitmap, filled through a shader that samples the source.
 */
package com.telnozo.parent.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

public class CircleTransform implements Transformation {

    @Override
    public Bitmap transform(Bitmap source) {
        // For a 200x100 source the output is 100x100, and because the shader starts at the origin
        // the circle shows the source's leftmost 100 columns.
        int size = Math.min(source.getWidth(), source.getHeight());

        Bitmap output = Bitmap.createBitmap(size, size, source.getConfig());
        Canvas canvas = new Canvas(output);

        Paint paint = new Paint();
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);

        float radius = size / 2f;
        canvas.drawCircle(radius, radius, radius, paint);

        // The source is recycled here because this transformation returns a new bitmap, and
        // Picasso expects the transformation to release the input in that case.
        source.recycle();

        return output;
    }

    @Override
    public String key() {
        // Picasso adds this key to its cache key for the transformed image; it is a constant
        // because the transformation takes no parameters.
        return "Circle-Image";
    }
}
