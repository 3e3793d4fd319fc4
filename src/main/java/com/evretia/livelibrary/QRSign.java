package com.evretia.livelibrary;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The text of the QR code that the camera scans to go live: the Wi-Fi it joins and the address it
 * streams to, as {"ssid":…,"password":…,"url":…}.
 */
public class QRSign {
    private final String ssid;
    private final String password;
    private final String streamUrl;

    public QRSign(String ssid, String password, String streamUrl) {
        this.ssid = ssid;
        this.password = password;
        this.streamUrl = streamUrl;
    }

    public String getSign() {
        try {
            // put only fails on non-finite numbers, so it can't fail on these strings. A null
            // value leaves its key out of the text.
            return new JSONObject().put("ssid", ssid).put("password", password).put("url", streamUrl).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
