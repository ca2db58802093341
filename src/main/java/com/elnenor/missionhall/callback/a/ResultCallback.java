/*
 * Reports an asynchronous result: the typed response on success, or an error message.
 */
package com.elnenor.missionhall.callback.a;

public interface ResultCallback<T> {
    void onSuccess(T response);

    void onError(String msg);
}
