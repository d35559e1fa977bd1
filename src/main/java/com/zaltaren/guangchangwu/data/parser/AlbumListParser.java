/*
 * parse walks the page's "list" array, turns each object into a DownloadItem through parseItem,
 * and sets hasMore from "hasmore". AlbumDetailParser reuses parseItem for a single "album" object.
 * Missing keys take org.json's opt defaults: 0 or an empty string, or the defaults given for
 * restype and source.
 */
package com.zaltaren.guangchangwu.data.parser;

import com.zaltaren.guangchangwu.data.AlbumList;
import com.zaltaren.guangchangwu.model.DownloadItem;
import com.zaltaren.guangchangwu.model.ResourceType;
import com.zaltaren.guangchangwu.model.VideoSource;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Turns one page of the content server's answer ({"list": [...], "hasmore": 0|1}) into an AlbumList.
 * The second argument of parse is where the items were found, kept on each item for the play
 * statistics.
 */
public class AlbumListParser {

    private static final AlbumListParser instance = new AlbumListParser();

    public static AlbumListParser getInstance() {
        return instance;
    }

    /** The page's items; an empty list for a missing page. */
    public AlbumList parse(JSONObject page, String from) {
        AlbumList list = new AlbumList();
        // A null page, or a missing or non-array "list", gives an empty list.
        JSONArray items = page == null ? null : page.optJSONArray("list");
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject json = items.optJSONObject(i);
            // Entries that are not objects are skipped, so the list can be shorter than the array.
            if (json != null) {
                list.add(parseItem(json, from));
            }
        }
        // Only a hasmore of 1 means more pages; 0, 2 or a missing key give false.
        list.setHasMore(page != null && page.optInt("hasmore") == 1);
        return list;
    }

    static DownloadItem parseItem(JSONObject json, String from) {
        DownloadItem item = new DownloadItem();
        item.id = json.optInt("id");
        item.albumId = json.optInt("albumid");
        item.title = json.optString("title");
        item.artist = json.optString("artist");
        // A missing restype is read as Video's value.
        item.resType = ResourceType.fromValue(json.optInt("restype", ResourceType.Video.getValue()));
        // A missing source is read as Duoduo's name.
        item.source = VideoSource.fromString(json.optString("source", VideoSource.Duoduo.name()));
        item.videoId = json.optString("vid");
        item.coverUrl = json.optString("cover");
        item.url = json.optString("url");
        item.duration = json.optInt("duration");
        // Read as a long, so sizes beyond the int range are kept.
        item.fileLength = json.optLong("size");
        item.childCount = json.optInt("count");
        item.description = json.optString("desc");
        item.type = json.optString("type");
        item.score = json.optString("score");
        item.year = json.optString("year");
        item.area = json.optString("area");
        item.subArea = json.optString("subarea");
        // from is null when AlbumDetailParser calls this, so detail items carry no play source.
        item.playSrc = from;
        return item;
    }
}
