/*
 * Stand-in for the Facebook SDK (sign-in and Graph API client): the members that APLiveSetActivity and
 * LivingSettingActivity use. Graph requests go over HTTP to the root that the system property
 * "facebook.graph.url" names (default https://graph.facebook.com); the signed-in token is whatever
 * setCurrentAccessToken last set.
 */
package com.facebook;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class GraphRequest {
    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private final Bundle parameters;
    private final HttpMethod httpMethod;
    private final Callback callback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters == null ? new Bundle() : parameters;
        this.httpMethod = httpMethod == null ? HttpMethod.GET : httpMethod;
        this.callback = callback;
    }

    public void executeAsync() {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            final GraphResponse response = executeAndWait();
            if (callback != null) main.post(() -> callback.onCompleted(response));
        }).start();
    }

    public GraphResponse executeAndWait() {
        int question = graphPath.indexOf('?');
        String path = question < 0 ? graphPath : graphPath.substring(0, question);
        Uri.Builder url = Uri.parse(System.getProperty("facebook.graph.url", "https://graph.facebook.com"))
                .buildUpon().appendEncodedPath(path.replaceFirst("^/", ""));
        if (question >= 0) {
            for (String pair : graphPath.substring(question + 1).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) url.appendQueryParameter(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        // Every parameter, also for POST, is sent in the query string here, whereas the Facebook
        // SDK sends POST parameters in the request body.
        for (String name : parameters.keySet()) {
            url.appendQueryParameter(name, String.valueOf(parameters.get(name)));
        }
        if (accessToken != null) url.appendQueryParameter("access_token", accessToken.getToken());
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url.build().toString()).openConnection();
            connection.setRequestMethod(httpMethod.name());
            int code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            String body = in == null ? "" : read(in);
            JSONObject json = body.isEmpty() ? null : new JSONObject(body);
            // getError here is the raw error body, or the exception text with code -1 when the
            // call fails, where the SDK returns a FacebookRequestError object.
            return new GraphResponse(code, code < 400 ? json : null, code < 400 ? null : body);
        } catch (IOException | JSONException e) {
            return new GraphResponse(-1, null, e.toString());
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = input.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toString("UTF-8");
        }
    }
}
