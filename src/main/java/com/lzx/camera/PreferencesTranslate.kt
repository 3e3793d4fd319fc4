/*
 * Translates camera setting labels through a JSON asset that maps each key to texts per language
 * code; the constructor picks one text per key for the device locale, and attach rewrites a
 * settings list in place.
 */
package com.lzx.camera

import android.content.Context
import com.lzx.camera.core.SJCameraSettingItem
import org.json.JSONObject
import java.io.InputStreamReader
import java.util.Locale
import java.util.regex.Pattern
import kotlin.io.readText
import kotlin.jvm.JvmStatic
import kotlin.text.Charsets

class PreferencesTranslate(json: String) {
    /**
     * Filled only during construction, so a later locale change is not picked up.
     */
    private val translateValues: MutableMap<String, String> = mutableMapOf()
    private val defaultLanguageCode = "en"

    init {
        loadTranslateJson(json)
    }

    private fun loadTranslateJson(json: String) {
        // Candidates per key: language and country joined with no separator (for example "zh" and
        // "CN" give "zhCN"), then language alone, then "en".
        val language = Locale.getDefault().language.lowercase(Locale.getDefault())
        val country = Locale.getDefault().country
        val languageJson = JSONObject(json)
        languageJson.keys().forEach { key ->
            val value = languageJson.optJSONObject(key)
            // The language code is picked for each key, so an entry missing the device language
            // falls back to "en" for that entry alone.
            var languageCode = ""
            if (languageCode.isEmpty()) {
                if (value.has(language + country)) {
                    languageCode = language + country
                } else if (value.has(language)) {
                    languageCode = language
                } else {
                    languageCode = defaultLanguageCode
                }
            }
            if (!value.has(languageCode)) {
                languageCode = defaultLanguageCode
            }
            // optString returns an empty string for a missing code, so a key without an "en" entry
            // maps to "" and getTranslate returns "" for it.
            value.optString(languageCode)?.let { item -> translateValues[key] = item }
        }
    }

    fun getTranslate(key: String): String {
        // Map lookups lowercase the key, so only lowercase JSON keys can match; an unknown key
        // comes back unchanged.
        return timeUnitReplace(key) ?: translateValues[key.lowercase(Locale.getDefault())] ?: key
    }

    /**
     * Only a whole value of digits plus unit qualifies: "10SEC" gives "10" plus the "sec" text and
     * "5 mins" gives "5 " plus the "min" text, while "10 sec" or "10mins" return null.
     */
    private fun timeUnitReplace(value: String): String? {
        var unit = ""
        unit = if (value.endsWith("sec", true)) {
            isTimeText(value, "sec")
        } else if (value.endsWith("min", true)) {
            isTimeText(value, "min")
        } else if (value.endsWith("mins", true) && isTimeText(value, " mins").isNotEmpty()) {
            // "<n> mins" is translated through the "min" entry
            "min"
        } else {
            ""
        }

        return if (unit.isNotEmpty()) {
            val unitRealText = value.lowercase(Locale.getDefault())
            val index = unitRealText.indexOf(unit)
            if (index > 0) {
                // Without a translation for the unit, only the number part is kept.
                value.subSequence(0, index).toString() + (translateValues[unit] ?: "")
            } else {
                value.replace(unit, translateValues[unit] ?: "", true)
            }
        } else {
            null
        }
    }

    private fun isTimeText(value: String, key: String): String {
        val p = Pattern.compile("^\\d+$key", Pattern.CASE_INSENSITIVE)
        return if (p.matcher(value).matches()) key else ""
    }

    companion object {
        @JvmStatic
        fun attach(context: Context, list: List<SJCameraSettingItem>) {
            val tranJson = try {
                InputStreamReader(context.resources.assets.open("cam_preferences_tran"), Charsets.UTF_8).use { it.readText() }
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
            // An unreadable asset was turned into an empty string above, so the list is left
            // unchanged.
            if (tranJson.isEmpty()) {
                return
            }
            val translate = PreferencesTranslate(tranJson)
            list.forEach { settingItem ->
                settingItem.list?.forEach { item ->
                    item.value = translate.getTranslate(item.value)
                }
            }
        }
    }
}
