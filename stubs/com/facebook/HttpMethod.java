/*
 * Stand-in for the Facebook SDK (sign-in and Graph API client): the members that APLiveSetActivity and
 * LivingSettingActivity use. Graph requests go over HTTP to the root that the system property
 * "facebook.graph.url" names (default https://graph.facebook.com); the signed-in token is whatever
 * setCurrentAccessToken last set.
 */
package com.facebook;

public enum HttpMethod {
    GET, POST, DELETE
}
