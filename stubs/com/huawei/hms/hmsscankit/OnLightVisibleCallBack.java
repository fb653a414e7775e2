// Stand-in for the HMS scan kit's OnLightVisibleCallBack (not served here): told when the scene
// is dark enough for the flashlight button to be shown.
package com.huawei.hms.hmsscankit;

public interface OnLightVisibleCallBack {
    void onVisibleChanged(boolean visible);
}
