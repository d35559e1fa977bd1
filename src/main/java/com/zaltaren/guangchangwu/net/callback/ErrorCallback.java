/*
 * Called when a request fails, with the LoadCallback of the failed load.
 */
package com.zaltaren.guangchangwu.net.callback;

import com.zaltaren.guangchangwu.core.data.LoadCallback;

public interface ErrorCallback {

    void onError(LoadCallback failedLoad);
}
