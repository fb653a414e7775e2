/*
 * Single-method callback that hands one untyped result object back to its caller.
 */
package app.callback;

public interface ResultCallback {
    void onResult(Object result);
}
