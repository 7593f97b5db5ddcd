/*
 * Blocking HTTP helper plus a connectivity check. httpRequest picks GET or JSON POST by whether a
 * body is given, rejects status codes of 300 and above, and reads the whole response into a byte
 * array.
 */
package com.zalrezo.elfin.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetworkUtils {
    /**
     * Milliseconds, applied separately to connecting and to each read.
     */
    private static final int TIMEOUT = 10000;

    public static boolean isAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or no active network both count as unavailable.
        NetworkInfo networkInfo = manager == null ? null : manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * 请求 url：body 为空时 GET，否则以 JSON POST body；返回应答内容，HTTP 错误时抛出异常
     */
    public static byte[] httpRequest(String url, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            // Null selects GET; an empty string still POSTs, with a zero-length body.
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            int code = connection.getResponseCode();
            // Redirects that HttpURLConnection does not follow, and all 4xx/5xx codes, become
            // IOException; a 404 gives "HTTP 404 " plus the URL.
            if (code >= 300) {
                throw new IOException("HTTP " + code + " " + url);
            }
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            InputStream in = connection.getInputStream();
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until end of stream; the whole body stays in memory, so a
            // large file costs its full size in heap.
            for (int count; (count = in.read(buffer)) > 0; ) {
                result.write(buffer, 0, count);
            }
            in.close();
            return result.toByteArray();
        } finally {
            // Runs on every path, including the thrown HTTP error.
            connection.disconnect();
        }
    }
}
