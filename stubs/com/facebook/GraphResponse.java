/*
 * Stand-in for the Facebook SDK (sign-in and Graph API client): the members that APLiveSetActivity and
 * LivingSettingActivity use. Graph requests go over HTTP to the root that the system property
 * "facebook.graph.url" names (default https://graph.facebook.com); the signed-in token is whatever
 * setCurrentAccessToken last set.
 */
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    private final int responseCode;
    private final JSONObject graphObject;
    private final String error;

    GraphResponse(int responseCode, JSONObject graphObject, String error) {
        this.responseCode = responseCode;
        this.graphObject = graphObject;
        this.error = error;
    }

    public JSONObject getJSONObject() {
        return graphObject;
    }

    /**
     * A String here; the SDK returns a FacebookRequestError.
     */
    public String getError() {
        return error;
    }

    @Override
    public String toString() {
        return "{Response:  responseCode: " + responseCode + ", graphObject: " + graphObject + ", error: " + error + "}";
    }
}
