/*
 * Called with the parsed result once a request succeeds; CompleteCallback extends it.
 */
package com.zaltaren.guangchangwu.net.callback;

public interface SuccessCallback<T> {

    void onSuccess(T result);
}
