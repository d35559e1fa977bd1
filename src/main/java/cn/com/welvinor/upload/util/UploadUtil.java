/*
 * Posts one measurement record as a plain-text body, its type line followed by its content, to the
 * server named by the system property, and returns the reply's HTTP status. checkResult turns such
 * a status into 1 or 0. isNetworkAvailable checks for a connected network, and log and logError
 * pass messages to the platform log.
 */
package cn.com.welvinor.upload.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import cn.com.welvinor.upload.model.UploadData;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends measurement records to the measurement server: the address in the system property
 * "welvinor.upload.server", else one on this machine.
 */
public class UploadUtil {

    public static final String SERVER_PROPERTY = "welvinor.upload.server";
    private static final String DEFAULT_SERVER = "http://127.0.0.1:8078/upload";

    /**
     * False when the connectivity service is missing, when there is no active network, or when the
     * active one is not connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Posts the record; returns the server's HTTP status. */
    public static int sendData(Context context, UploadData data) throws Exception {
        // The property is read on every call, so setting it takes effect on the next send.
        HttpURLConnection connection = (HttpURLConnection) new URL(
                System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER)).openConnection();
        try {
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            // For type "a" and content "x" the body is the UTF-8 bytes of "a\nx"; a null field
            // becomes the text "null" through string concatenation.
            out.write((data.type + "\n" + data.content).getBytes("UTF-8"));
            out.close();
            // This waits for the server's reply. Failures in connecting, writing or reading reach
            // the caller, and the finally block disconnects in every case.
            return connection.getResponseCode();
        } finally {
            connection.disconnect();
        }
    }

    /** 1 when the server took the record, 0 when it did not. */
    public static int checkResult(int status) {
        // Only exactly 200 counts as taken, so 201 or 204 gives 0.
        return status == HttpURLConnection.HTTP_OK ? 1 : 0;
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, msg);
    }
}
