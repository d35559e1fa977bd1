// Stand-in for the ad network's SDK (an ad service that cannot be had here): it hands out the ads
// that the content server stand-in lists (title, image, show interval), a page at a time, and
// records which ads were shown and clicked.
package adnetwork;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class AdNetwork {

    /** An ad as the network hands it out. */
    public static class Ad {
        public String id;
        public String title;
        public String imageUrl;
        public int intervalMinutes;
    }

    public interface Callback {
        /** The next ads; empty when the network has none or cannot be reached. */
        void onAds(List<Ad> ads);
    }

    /** The ids of the ads shown and clicked, in order. */
    public static final List<String> shows = new ArrayList<String>();
    public static final List<String> clicks = new ArrayList<String>();

    /** Asks the server at serverUrl for a page of ads; the callback runs on the main thread. */
    public static void load(final String serverUrl, final int page, final int size, final Callback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<Ad> ads = new ArrayList<Ad>();
                try {
                    JSONArray list = new JSONObject(read(serverUrl + "ads?page=" + page + "&size=" + size))
                            .getJSONArray("list");
                    for (int i = 0; i < list.length(); i++) {
                        Ad ad = new Ad();
                        ad.id = list.getJSONObject(i).getString("id");
                        ad.title = list.getJSONObject(i).getString("title");
                        ad.imageUrl = list.getJSONObject(i).getString("image");
                        ad.intervalMinutes = list.getJSONObject(i).optInt("interval");
                        ads.add(ad);
                    }
                } catch (Exception e) {
                    ads.clear();
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onAds(ads);
                    }
                });
            }
        }).start();
    }

    public static synchronized void recordShow(String adId) {
        shows.add(adId);
    }

    public static synchronized void recordClick(String adId) {
        clicks.add(adId);
    }

    private static String read(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0;) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
