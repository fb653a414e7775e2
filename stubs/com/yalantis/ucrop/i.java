// Stand-in for uCrop's UCrop under the name ParentInfoActivity calls it (not served here): c reads
// the cropped image's Uri, a the failure.
package com.yalantis.ucrop;

import android.content.Intent;
import android.net.Uri;

public class i {

    public static Uri c(Intent intent) {
        return UCrop.getOutput(intent);
    }

    public static Throwable a(Intent intent) {
        return UCrop.getError(intent);
    }
}
