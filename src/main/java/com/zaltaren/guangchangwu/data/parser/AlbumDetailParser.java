package com.zaltaren.guangchangwu.data.parser;

import com.zaltaren.guangchangwu.model.DownloadItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a collection's own details (cover, score, count, type, description, year, area) from the
 * "album" object of its detail page.
 */
public class AlbumDetailParser {

    private static final AlbumDetailParser instance = new AlbumDetailParser();

    public static AlbumDetailParser getInstance() {
        return instance;
    }

    public DownloadItem parse(JSONObject page) throws JSONException {
        return AlbumListParser.parseItem(page.getJSONObject("album"), null);
    }
}
