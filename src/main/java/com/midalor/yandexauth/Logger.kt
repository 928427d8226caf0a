/*
 * Debug logging, gated by a flag that is off until enableLogs is called.
 */
package com.midalor.yandexauth

import android.util.Log

private var enableLogs: Boolean = false

fun log(msg: String) {
    if (enableLogs)
        Log.d("Midalor", msg)
}

fun enableLogs(enable: Boolean) {
    enableLogs = enable
}
