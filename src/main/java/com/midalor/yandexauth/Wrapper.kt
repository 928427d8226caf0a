/*
 * init sets up logging, and auth stores the callback and opens IntermediateActivity, which reports
 * its result through that stored callback.
 */
package com.midalor.yandexauth

import android.app.Activity
import android.content.Intent

class Wrapper {

    companion object {
        var loggingEnabled: Boolean = false
        var authCallback: AuthCallback? = null
        /**
         * Set and cleared by IntermediateActivity to block a duplicate login while one is pending.
         */
        var isWaitingResult: Boolean = false
    }

    fun init(useLogs: Boolean) {
        enableLogs(useLogs)

        loggingEnabled = useLogs
        log("Wrapper.init")
    }

    fun auth(authCb: AuthCallback, from: Activity) {
        log("Wrapper.auth. from=$from")

        authCallback = authCb

        val intent = Intent(from, IntermediateActivity::class.java)
        from.startActivity(intent)
    }
}
