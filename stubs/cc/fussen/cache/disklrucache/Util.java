/*
 * Small working replacement for the disk cache library cc.fussen.cache (not served): where its
 * cache lives.
 */
package cc.fussen.cache.disklrucache;

import android.content.Context;

import java.io.File;

public class Util {

    public static String getCacheDir(Context context) {
        return new File(context.getCacheDir(), "object_cache").getAbsolutePath();
    }
}
