/*
 * Stand-in for the Google account credential of google-api-client-android (sign-in through Google
 * Play services, which cannot run here): the members that APLiveSetActivity uses. It signs requests
 * for the selected account, one that the phone holds, with a bearer token named after it.
 */
package com.google.api.client.googleapis.extensions.android.gms.auth;

import android.content.Intent;

import java.io.IOException;

public class UserRecoverableAuthIOException extends IOException {
    private final Intent intent;

    public UserRecoverableAuthIOException(String message, Intent intent) {
        super(message);
        this.intent = intent;
    }

    public final Intent getIntent() {
        return intent;
    }
}
