/*
 * Signals a connection failure, optionally with a numeric return code, and gives a
 * network-specific fallback text that MdeskException.getMessage returns when no detail message is
 * given.
 */
package com.telnozo.base.util.exceptions;

import android.content.Context;

public class ConnectionFailedException extends MdeskException {
    private static final String TAG = "ConnectionFailedException";
    private static final long serialVersionUID = -5037931109862361211L;
    /**
     * Set only by the three-argument constructor; every other constructor leaves it null, so
     * callers of getReturnCode must handle null.
     */
    Integer returnCode;

    public ConnectionFailedException(Context context, String message,
                                     Integer returnCode) {
        super(context, message);
        this.returnCode = returnCode;
    }

    public Integer getReturnCode() {
        return this.returnCode;
    }

    public ConnectionFailedException(Context context, String message) {
        super(context, message);
    }

    public ConnectionFailedException(Context context, Throwable cause) {
        super(context, cause);
    }

    public ConnectionFailedException(Context context) {
        super(context);
    }

    public ConnectionFailedException(Context context, String message,
                                     Throwable cause) {
        super(context, message, cause);

    }

    /**
     * Called from the MdeskException constructor, so this text becomes the fallback message for
     * every constructor here.
     */
    @Override
    protected String getDefaultUserReadMessage(final Context context) {
        return "context.getString(R.string.unknown_network_error)";
    }
}
