/*
 * tryLoadNext passes this callback on; when enqueueAll signals completion, it dispatches the next
 * queued item. Status results are ignored.
 */
package com.zaltaren.guangchangwu.thirdparty;

import com.duoduo.base.callback.ResultCallback;

class QueuePumpCallback implements ResultCallback {
    final ImageLoadQueue owner;

    QueuePumpCallback(ImageLoadQueue owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete() {
        this.owner.dispatchNext();
    }

    @Override
    public void onResult(int status) {

    }
}
