package com.zaltaren.guangchangwu.net.callback;

/**
 * Told the answer, then that the request is complete.
 */
public interface CompleteCallback<T> extends SuccessCallback<T> {

    void onComplete();
}
