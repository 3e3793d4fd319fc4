/*
 * Static network and formatting helpers: they read this device's Wi-Fi address and the DHCP server
 * or gateway address, turn packed int addresses into dotted strings, check Wi-Fi and network
 * state, and convert times, dates, strings, numbers and URLs into display or request form. The
 * methods share no state; getWifiRemoteIp and getIpAddress both go through intIPToIp, and
 * strToInt(String) delegates to the two-argument form with 0. Several catch their own exceptions
 * and return a fallback such as an empty string, "error" or a default number instead of throwing.
 */
package com.lzx.camera.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Tool Class
 */

public class SJCamTools {

    /**
     * int to ip
     *
     * @param ipInt
     * @return
     */
    public static String intIPToIp(int ipInt) {
        return (ipInt & 0xFF) + "." + (0xFF & ipInt >> 8) + "."
                + (0xFF & ipInt >> 16) + "." + (0xFF & ipInt >> 24);
    }

    /**
     * get wifi remote ip address (dhcp server, or gateway if unknown)
     *
     * @param context
     * @return
     */
    public static String getWifiRemoteIp(Context context) {

        WifiManager wifiManager =
                (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
        int ip = dhcpInfo.serverAddress;

        // A server address of 0 is treated as unknown, and the gateway address is used instead.
        if (dhcpInfo.serverAddress == 0) {
            ip = dhcpInfo.gateway;
        }
        return intIPToIp(ip).trim();
    }

    /**
     * the wifi is opened
     *
     * @param context
     * @return
     */
    public static boolean isWifiOpened(Context context) {
        // True when the Wi-Fi radio is enabled, whether or not it is connected to a network.
        return ((WifiManager) context.getSystemService(Context.WIFI_SERVICE))
                .isWifiEnabled();
    }

    /**
     * get wifi address
     *
     * @param context
     * @return
     */
    public static String getIpAddress(Context context) {
        return intIPToIp(((WifiManager) context.getSystemService(Context.WIFI_SERVICE))
                .getConnectionInfo().getIpAddress());
    }

    /**
     * @return language
     */
    public static String getlanguage() {
        String language = Locale.getDefault().getLanguage();
        String country = Locale.getDefault().getCountry();

        String result = "";
        // An empty language code short-circuits to an empty string.
        if (TextUtils.isEmpty(language)) {
            return "";
        }

        result = language.toLowerCase().trim();
        country = country.toLowerCase().trim();

        // "zh" with "tw" or "hk" stays "zh", "zh" with "cn" becomes "cn", and any other pair keeps
        // the lowercased language, e.g. "en" or "zh" for "sg".
        if (result.equals("zh") && (country.equals("tw") || country.equals("hk"))) {
            result = "zh";
        } else if (result.equals("zh") && country.equals("cn")) {
            result = "cn";
        }

        return result;
    }

    /**
     * format date
     *
     * @param fmDate
     * @return
     */
    public static String toStrDate(long fmDate) {
        String result = "";
        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            // The argument is in seconds and is scaled to milliseconds; the default time zone
            // applies, so 0 gives "1970-01-01" only where that zone is UTC.
            result = df.format(fmDate * 1000L);
        } catch (Exception e) {
            e.printStackTrace();
            // On a formatting failure a fixed literal is returned instead.
            result = "2017-7-13";
        }

        return result;
    }

    /**
     * format inputstream to string
     *
     * @param inputStream
     * @return
     */
    public static String inputStreamToString(InputStream inputStream) {
        String str = "";

        InputStreamReader inputStreamReader = null;
        try {
            // Bytes are decoded as UTF-8 whatever the stream's real encoding.
            inputStreamReader = new InputStreamReader(inputStream, "UTF-8");

            char[] data = new char[1024];
            int realSize;
            StringBuilder sb = new StringBuilder();
            // read returns -1 at end of stream, which ends the loop; each chunk holds up to 1024
            // chars.
            while ((realSize = inputStreamReader.read(data)) > 0) {
                sb.append(new String(data, 0, realSize));
            }

            str = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // Any read or decode failure returns an empty string, dropping text read so far.
            str = "";
        } finally {
            if (inputStreamReader != null) {
                try {
                    // Closing the reader also closes the wrapped input stream.
                    inputStreamReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return str;
    }

    /**
     * format time
     *
     * @param time
     * @return
     */
    public static String formatTime(int time) {
        int second = 0;
        int minute = 0;
        int hour = 0;
        int remainder = 0;
        // E.g. 3725 gives hour 1 and remainder 125, then minute 2 and second 5, so "01:02:05";
        // hours are not capped, so 360000 gives "100:00:00".
        if (time >= 3600) {
            hour = time / 3600;
            remainder = time % 3600;
            if (remainder != 0) {
                if (remainder >= 60) {
                    minute = remainder / 60;
                    remainder = remainder % 60;
                    second = remainder;
                } else {
                    second = remainder;
                }
            } else {
                minute = 0;
                second = 0;
            }
        } else {
            // Under an hour the hour stays 0, e.g. 125 gives "00:02:05".
            minute = time / 60;
            remainder = time % 60;
            hour = 0;
            second = remainder;
        }

        return String.format("%02d:%02d:%02d", hour, minute, second);
    }

    /**
     * subStr param string
     *
     * @param src
     * @param start
     * @param end
     * @return
     */
    public static String subStr(String src, String start, String end) {
        String result = null;
        // Empty or null input returns an empty string, not "error".
        if (TextUtils.isEmpty(src)) {
            return "";
        }
        try {
            // If start is absent, indexOf gives -1 and the method returns "error", as for a missing
            // end.
            int beginIndex = src.indexOf(start);
            if (beginIndex < 0) {
                return "error";
            }
            beginIndex += start.length();
            // E.g. "a=12;b" with "a=" and ";" gives beginIndex 2 and endIndex 4, so "12"; a
            // missing end gives -1, substring throws, and result stays null.
            int endIndex = src.indexOf(end, beginIndex);
            result = src.substring(beginIndex, endIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (result == null) {
            return "error";
        }
        return result;
    }

    /**
     * Convert a string to an integer
     *
     * @param src
     * @return
     */
    public static int strToInt(String src) {
        return strToInt(src, 0);
    }

    /**
     * Convert a string to an integer
     *
     * @param src
     * @param defaultValue
     * @return
     */
    public static int strToInt(String src, int defaultValue) {
        try {
            // Null, non-digit, padded or out-of-range text leaves defaultValue unchanged, e.g. "
            // 12" gives the default.
            defaultValue = Integer.parseInt(src);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * url to UTF-8 String
     *
     * @param urlStr
     * @return
     */
    public static String strToUtf8Str(String urlStr) {
        String result = "";
        try {
            // URLEncoder uses form encoding, so a space becomes "+", e.g. "a b" gives "a+b"; null
            // input throws and returns an empty string.
            result = URLEncoder.encode(urlStr, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }

    /**
     * get version
     *
     * @param mContext
     * @return
     */
    public static String getAPPVersion(Context mContext) {
        String versionName = "";
        PackageManager packageManager = mContext.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // A package name the manager cannot find yields an empty string.
            versionName = "";
        }
        return versionName;
    }

    /**
     * Format the date
     *
     * @param seconds
     * @return
     */
    public static String formatDateForHMS(long seconds) {
        String time = "";
        try {
            // The pattern uses slashes, unlike toStrDate, and the default time zone applies; any
            // exception gives an empty string.
            SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd");
            // The output has no time-of-day part.
            time = df.format(new Date(seconds * 1000L));
        } catch (Exception e) {
            time = "";
        }
        return time;
    }


    public static String replaceMOV(String str) {
        // A null argument throws here, since the method has no null check.
        String lower = str.toLowerCase();
        // Only a final ".mov", in any case, becomes ".mp4"; the rest of the name keeps its case.
        if (lower.endsWith("mov")) {
            // The check above needs only "mov", but the pattern needs ".mov", so a name such as
            // "xmov" comes back unchanged.
            return str.replaceAll("(?i)\\.mov$", ".mp4");
        }
        return str;
    }

    /**
     * 网络是否可用
     *
     * @param context
     * @return
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            // One network in the CONNECTED state is enough; a missing service or array gives
            // false.
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
