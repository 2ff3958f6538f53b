/*
 * Checks nullable strings: non-empty, URL, IP address, phone number, email address or domain name,
 * each by matching the whole string against the matching Android Patterns regex, and JSON by
 * trying to parse it. Every check returns false for null or empty input, so callers can pass raw
 * user text without a null check of their own.
 */
package com.solledex.core.utils

import android.util.Patterns
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class ValidationUtil {

    companion object {

        /**
         * Rejects only null and the zero-length string; whitespace such as " " counts as valid.
         */
        fun isValidString(string: String?): Boolean {
            return (string != null && string.isNotEmpty())
        }

        fun isValidUrl(url: String?): Boolean {
            return if (url.isNullOrEmpty()) {
                false
            } else {
                // matches() needs the whole string to fit the pattern, so "see example.com" fails
                // while "example.com" passes.
                Patterns.WEB_URL.matcher(url).matches()
            }
        }

        fun isValidIpAddress(ipAddress: String?): Boolean {
            return if (ipAddress.isNullOrEmpty()) {
                false
            } else {
                Patterns.IP_ADDRESS.matcher(ipAddress).matches()
            }
        }

        fun isValidPhoneNumber(phoneNumber: String?): Boolean {
            return if (phoneNumber.isNullOrEmpty()) {
                false
            } else {
                Patterns.PHONE.matcher(phoneNumber).matches()
            }
        }

        fun isValidEmailAddress(emailAddress: String?): Boolean {
            return if (emailAddress.isNullOrEmpty()) {
                false
            } else {
                Patterns.EMAIL_ADDRESS.matcher(emailAddress).matches()
            }
        }

        fun isValidDomainName(domainName: String?): Boolean {
            return if (domainName.isNullOrEmpty()) {
                false
            } else {
                Patterns.DOMAIN_NAME.matcher(domainName).matches()
            }
        }

        /**
         * Accepts text that parses as a JSON object or, failing that, as a JSON array; a top-level
         * bare value such as 42 throws in both constructors and gives false.
         */
        fun isValidJson(jsonString: String?): Boolean {
            if (jsonString.isNullOrEmpty()) return false

            return try {
                JSONObject(jsonString) //if it's an object
                true
            } catch (ex: JSONException) { //if it's not an object
                try {
                    JSONArray(jsonString) //if it's an array
                    true
                } catch (ex1: JSONException) { //if it's not an array
                    false
                }
            }
        }
    }
}
