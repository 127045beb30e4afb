/*
 * Outcome of a request: a result string on success, or a message on failure.
 */
package com.brasaren.callback;

public interface ResultCallback {
    void onSuccess(String result);

    void onFailure(String msg);
}
