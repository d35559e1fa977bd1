package com.zaltaren.guangchangwu.net;

import android.net.Uri;

/**
 * One query to the content server: its path and parameters. RequestFactory builds them and
 * NetworkManager runs them.
 */
public class DataRequest {

    private final String path;
    private final Uri.Builder query = new Uri.Builder();

    DataRequest(String path) {
        this.path = path;
    }

    DataRequest param(String name, Object value) {
        query.appendQueryParameter(name, String.valueOf(value));
        return this;
    }

    /** The request's address on the server at baseUrl. */
    public String getUrl(String baseUrl) {
        return baseUrl + path + query.build().toString();
    }
}
