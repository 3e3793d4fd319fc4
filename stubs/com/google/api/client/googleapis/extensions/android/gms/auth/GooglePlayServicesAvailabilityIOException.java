/*
 * Stand-in for the Google account credential of google-api-client-android (sign-in through Google
 * Play services, which cannot run here): the members that APLiveSetActivity uses. It signs requests
 * for the selected account, one that the phone holds, with a bearer token named after it.
 */
package com.google.api.client.googleapis.extensions.android.gms.auth;

import java.io.IOException;

public class GooglePlayServicesAvailabilityIOException extends IOException {
    private final int connectionStatusCode;

    public GooglePlayServicesAvailabilityIOException(int connectionStatusCode) {
        super("Google Play services not available: " + connectionStatusCode);
        this.connectionStatusCode = connectionStatusCode;
    }

    public final int getConnectionStatusCode() {
        return connectionStatusCode;
    }
}
