package com.evretia.livelibrary;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Reads Facebook's reply to a live video's creation.
 */
public class JsonPariseUtils {
    private static JsonPariseUtils sInstance;

    private JsonPariseUtils() {
    }

    /**
     * The context is not used. The lock keeps two first callers from each creating an instance.
     */
    public static synchronized JsonPariseUtils getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new JsonPariseUtils();
        }
        return sInstance;
    }

    /**
     * The live video, or null when the reply holds no stream address.
     */
    public FBResponse pariseJson(JSONObject json) {
        // optString gives "" for a missing key, so a missing and an empty stream_url are both
        // rejected.
        if (json == null || TextUtils.isEmpty(json.optString("stream_url"))) {
            return null;
        }
        return new FBResponse(json.optString("id"), json.optString("stream_url"), json.optString("secure_stream_url"));
    }
}
