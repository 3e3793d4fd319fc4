package com.lzx.camera;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import com.lzx.camera.core.SJCamera;

/**
 * Puts the phone on a Wi-Fi whose DHCP server has the given address, as the camera's Wi-Fi does.
 */
final class PhoneOnCameraWifi {

    static void join(Context context, String dhcpServer) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        DhcpInfo dhcp = new DhcpInfo();
        // The address needs four dot-separated parts; with fewer, the loop indexes past the array.
        String[] bytes = dhcpServer.split("\\.");
        for (int i = 3; i >= 0; i--) {
            dhcp.serverAddress = (dhcp.serverAddress << 8) | Integer.parseInt(bytes[i]);
        }
        shadowOf(wifi).setDhcpInfo(dhcp);
    }

    static void joinCamera(Context context) {
        join(context, SJCamera.LYHOST);
    }

    private PhoneOnCameraWifi() {
    }
}
