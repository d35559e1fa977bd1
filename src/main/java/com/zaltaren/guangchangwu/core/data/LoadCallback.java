package com.zaltaren.guangchangwu.core.data;

import com.zaltaren.guangchangwu.net.DataRequest;

/**
 * A load that failed: its request and what went wrong. Handed to the error callbacks and on to the
 * page's load-error hook.
 */
public class LoadCallback {

    public final DataRequest request;
    public final Exception error;

    public LoadCallback(DataRequest request, Exception error) {
        this.request = request;
        this.error = error;
    }
}
