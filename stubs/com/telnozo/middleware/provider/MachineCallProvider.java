/*
 * Stand-in for the device-control middleware (another program, package com.telnozo.middleware),
 * reached by MachineHelper at content://com.telnozo.middleware.provider.machine.call through
 * ContentResolver.call. It changes no device: a "setX" call keeps its one value, and "getX" or
 * "isX" answers it under "result"; every other call answers "result" = true.
 */
package com.telnozo.middleware.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MachineCallProvider extends ContentProvider {

    private final Map<String, Object> values = new HashMap<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Bundle call(String method, String arg, Bundle extras) {
        Bundle reply = new Bundle();
        if (method.startsWith("set")) {
            if (extras != null && extras.size() == 1) {
                values.put(method.substring(3), extras.get(extras.keySet().iterator().next()));
            }
            reply.putBoolean("result", true);
        } else if (method.startsWith("get") || method.startsWith("is")) {
            Object value = values.get(method.substring(method.startsWith("is") ? 2 : 3));
            if (value instanceof Boolean) {
                reply.putBoolean("result", (Boolean) value);
            } else if (value instanceof Integer) {
                reply.putInt("result", (Integer) value);
            } else if (value instanceof String) {
                reply.putString("result", (String) value);
            } else if (value instanceof ArrayList) {
                reply.putStringArrayList("result", (ArrayList<String>) value);
            } else if (value instanceof Parcelable) {
                reply.putParcelable("result", (Parcelable) value);
            }
        } else {
            reply.putBoolean("result", true);
        }
        return reply;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
