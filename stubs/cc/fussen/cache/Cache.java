/*
 * Small working replacement for the disk cache library cc.fussen.cache (not served): objects and
 * lists are kept as JSON files, images as PNG files, one file a key, in the chosen directory. A
 * list never stored reads as an empty list, which its caller adds to.
 */
package cc.fussen.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class Cache {

    private static final Gson GSON = new Gson();

    private File dir;

    private Cache(Context context) {
        dir = context.getCacheDir();
    }

    public static Cache with(Context context) {
        return new Cache(context);
    }

    public Cache path(String path) {
        dir = new File(path);
        return this;
    }

    private File file(String key) {
        return new File(dir, Integer.toHexString(key.hashCode()) + "_" + key.replaceAll("\\W", "_"));
    }

    public void saveCache(String key, Object value) {
        try {
            dir.mkdirs();
            Files.write(file(key).toPath(), GSON.toJson(value).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String read(String key) {
        try {
            File f = file(key);
            return f.exists() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public <T> T getCache(String key, Class<T> clazz) {
        String json = read(key);
        return json == null ? null : GSON.fromJson(json, clazz);
    }

    public <T> List<T> getCacheList(String key, Class<T> clazz) {
        String json = read(key);
        return json == null ? new ArrayList<T>()
                : GSON.<List<T>>fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
    }

    public void remove(String key) {
        file(key).delete();
    }

    /**
     * Fetches the image at url and keeps it under the url as its key.
     */
    public void saveImage(String url) {
        try (InputStream in = new URL(url).openStream()) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap != null) {
                dir.mkdirs();
                try (OutputStream out = new FileOutputStream(file(url))) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Bitmap getImageCache(String key) {
        File f = file(key);
        return f.exists() ? BitmapFactory.decodeFile(f.getAbsolutePath()) : null;
    }
}
