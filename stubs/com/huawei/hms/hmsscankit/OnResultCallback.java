// Stand-in for the HMS scan kit's OnResultCallback (not served here): receives the codes the
// camera view decodes.
package com.huawei.hms.hmsscankit;

import com.huawei.hms.ml.scan.HmsScan;

public interface OnResultCallback {
    void onResult(HmsScan[] results);
}
