package com.telnozo.base.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

public final class IntentUtil {

    private IntentUtil() {
    }

    /**
     * An intent that opens the package installer on the given apk file. The file is handed over
     * through this app's FileProvider (authority: package name + ".fileprovider").
     */
    public static Intent buildIntent(Context ctx, String apkFilePath) {
        Uri uri = FileProvider.getUriForFile(ctx, ctx.getPackageName() + ".fileprovider", new File(apkFilePath));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }
}
