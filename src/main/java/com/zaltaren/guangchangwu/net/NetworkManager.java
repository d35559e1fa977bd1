package com.zaltaren.guangchangwu.net;

import android.os.Handler;
import android.os.Looper;

import com.zaltaren.guangchangwu.App;
import com.zaltaren.guangchangwu.R;
import com.zaltaren.guangchangwu.core.data.LoadCallback;
import com.zaltaren.guangchangwu.kuaixiu.TaskExecutor;
import com.zaltaren.guangchangwu.net.callback.CompleteCallback;
import com.zaltaren.guangchangwu.net.callback.ErrorCallback;
import com.zaltaren.guangchangwu.net.callback.SuccessCallback;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Runs content server requests off the main thread and hands the answer, or the error, back on the
 * main thread.
 */
public class NetworkManager {

    /** The system property that points the app at another content server. */
    public static final String SERVER_PROPERTY = "guangchangwu.server";

    private static final NetworkManager instance = new NetworkManager();

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static NetworkManager getInstance() {
        return instance;
    }

    /** The content server's address, ending in '/'. */
    public static String getServerUrl() {
        return System.getProperty(SERVER_PROPERTY, App.getContext().getString(R.string.content_server));
    }

    /**
     * The server's answer goes to callback (onComplete, then onSuccess); a failure goes to
     * errorCallback. Answers are not kept, so there is never a cached one for cachedCallback.
     */
    public void request(final DataRequest request, SuccessCallback<JSONObject> cachedCallback, boolean useCache,
                        final CompleteCallback<JSONObject> callback, final ErrorCallback errorCallback) {
        final String url = request.getUrl(getServerUrl());
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final JSONObject result = new JSONObject(fetch(url));
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onComplete();
                            callback.onSuccess(result);
                        }
                    });
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            errorCallback.onError(new LoadCallback(request, e));
                        }
                    });
                }
            }
        });
    }

    static String fetch(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new java.io.IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0;) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
