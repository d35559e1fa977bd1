package com.zaltaren.guangchangwu.net;

/**
 * Builds the content server's paged queries.
 */
public class RequestFactory {

    /** A channel's home page: its recommended collections (on the first page) and its videos. */
    public static DataRequest create(int channelId, int page, int pageSize) {
        return new DataRequest("home").param("id", channelId).param("page", page).param("size", pageSize);
    }

    /** The videos of a collection, with the collection's own details. */
    public static DataRequest createDetailRequest(int albumId, int page, int pageSize) {
        return new DataRequest("detail").param("id", albumId).param("page", page).param("size", pageSize);
    }

    /** The collections of a channel. */
    public static DataRequest createListRequest(int channelId, int page, int pageSize) {
        return new DataRequest("list").param("id", channelId).param("page", page).param("size", pageSize);
    }

    public static DataRequest createHotKeyRequest(int page, int pageSize) {
        return new DataRequest("hotkey").param("page", page).param("size", pageSize);
    }

    public static DataRequest createSearchRequest(String keyword, int page, int pageSize) {
        return new DataRequest("search").param("key", keyword).param("page", page).param("size", pageSize);
    }

    /** Where a video of the given quality can be streamed from: {"url": ...}. */
    public static DataRequest createMvUrlRequest(int id, String type) {
        return new DataRequest("mvurl").param("id", id).param("type", type);
    }
}
