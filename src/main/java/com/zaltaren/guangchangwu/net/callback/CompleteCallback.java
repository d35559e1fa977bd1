package com.zaltaren.guangchangwu.net.callback;

/**
 * Told that the request is complete, then its answer.
 */
public interface CompleteCallback<T> extends SuccessCallback<T> {

    void onComplete();
}
