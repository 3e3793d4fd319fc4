/*
 * Stand-in for the Facebook SDK (sign-in and Graph API client): the members that APLiveSetActivity and
 * LivingSettingActivity use. Graph requests go over HTTP to the root that the system property
 * "facebook.graph.url" names (default https://graph.facebook.com); the signed-in token is whatever
 * setCurrentAccessToken last set.
 */
package com.facebook;

public class AccessToken {
    private static AccessToken sCurrent;

    private final String token;
    private final String applicationId;
    private final String userId;

    public AccessToken(String token, String applicationId, String userId) {
        this.token = token;
        this.applicationId = applicationId;
        this.userId = userId;
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return sCurrent;
    }

    /**
     * Held only in memory here; the SDK also saves the token so that it lasts across launches.
     */
    public static synchronized void setCurrentAccessToken(AccessToken accessToken) {
        sCurrent = accessToken;
    }

    public String getToken() {
        return token;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public String getUserId() {
        return userId;
    }
}
