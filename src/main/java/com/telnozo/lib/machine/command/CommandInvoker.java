package com.telnozo.lib.machine.command;

import android.content.Context;
import android.os.Bundle;

/**
 * Runs a machine command inside this app instead of sending it to the middleware. The reply
 * carries the command's return under "result", as the middleware's reply does.
 */
public interface CommandInvoker {

    Bundle dispatchCommand(Context context, String command, Bundle param);
}
