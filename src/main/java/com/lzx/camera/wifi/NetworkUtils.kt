/*
 * Helpers for Wi-Fi and mobile data: one asks the system for a Wi-Fi network and routes this
 * process's traffic through it once one is available, one reports whether mobile data is on, and
 * one builds an intent that opens the Wi-Fi picker with optional button-bar extras. The methods
 * share no state and can be called in any order.
 */
package com.lzx.camera.wifi

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import android.telephony.TelephonyManager

object NetworkUtils {

    @JvmStatic
    fun bindToWifi(context: Context) {
        try {
            val connect = context
                .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // requestNetwork returns at once and the callback runs later, so the binding happens
            // after bindToWifi has returned; any exception from the request is swallowed by the
            // catch below.
            connect.requestNetwork(NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .build(), object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) {
                    super.onAvailable(network)
                    // bindProcessToNetwork needs API 23; below that, the process stays on its
                    // default network and only the log line runs.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        connect.bindProcessToNetwork(network)
                    }
                    println("===============网络切换到wifi")
                }
            })
        } catch (e: Exception) {
        }
    }


    //判断移动数据是否打开
    @JvmStatic
    fun isDataEnable(context: Context): Boolean {
        val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From API 26 the telephony flag is read directly; before that, any data state other
            // than DISCONNECTED, such as CONNECTING or CONNECTED, counts as enabled.
            manager.isDataEnabled
        } else TelephonyManager.DATA_DISCONNECTED != manager.dataState
    }

    @JvmStatic
    @JvmOverloads
    fun wifiPickIntent(
        showButtonBar: Boolean = true,
        backText: String? = null,
        nextText: String? = null,
    ): Intent {
        val intent = Intent("android.net.wifi.PICK_WIFI_NETWORK")
        // 显示按钮栏
        if (showButtonBar) {
            intent.putExtra("extra_prefs_show_button_bar", true)
            intent.putExtra("wifi_enable_next_on_connect", true)
        }

        // 设置返回按钮文本（可选）
        if (!backText.isNullOrEmpty()) {
            intent.putExtra("extra_prefs_set_back_text", backText)
        }

        // 设置“下一步”按钮文本（可选）
        if (!nextText.isNullOrEmpty()) {
            intent.putExtra("extra_prefs_set_next_text", nextText)
        }


        return intent
    }


}
