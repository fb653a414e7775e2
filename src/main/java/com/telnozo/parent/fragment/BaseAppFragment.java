package com.telnozo.parent.fragment;

import app.callback.ResultCallback;

/**
 * base toolbar fragment that receives the results of the app controls
 */

public abstract class BaseAppFragment extends BaseToolbarFragment implements ResultCallback {
}
