/*
 * Application class that supplies the bug-report ID from the app's string resources.
 */
package com.telnozo.parent;

import app.res.AppContextHolder;

public class ParentApplcaition extends AppContextHolder {

    @Override
    public String getBugReportId() {
        return getString(R.string.str_tencent_bug_id);
    }
}
