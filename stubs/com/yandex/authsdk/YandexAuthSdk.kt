// Stand-in for the Yandex login SDK, the client of a sign-in service that is not rebuilt here. The
// login intent opens no real screen; extractToken reads whatever the login result carries.
package com.yandex.authsdk

import android.app.Activity
import android.content.Context
import android.content.Intent

class YandexAuthOptions(context: Context, loggingEnabled: Boolean)

class YandexAuthToken(val value: String, val expiresIn: Long)

class YandexAuthException(val errors: Array<String>) : Exception(errors.joinToString())

class YandexAuthSdk(context: Context, options: YandexAuthOptions) {

    companion object {
        const val ACTION_LOGIN = "com.yandex.authsdk.LOGIN"
        const val EXTRA_TOKEN = "token"
        const val EXTRA_EXPIRES_IN = "expires_in"
        const val EXTRA_ERRORS = "errors"
    }

    fun createLoginIntent(scopes: Set<String>, optionalScopes: Set<String>): Intent = Intent(ACTION_LOGIN)

    fun extractToken(resultCode: Int, data: Intent?): YandexAuthToken? {
        data?.getStringArrayExtra(EXTRA_ERRORS)?.let { throw YandexAuthException(it) }
        val value = data?.getStringExtra(EXTRA_TOKEN)
        if (resultCode != Activity.RESULT_OK || value == null)
            return null
        return YandexAuthToken(value, data.getLongExtra(EXTRA_EXPIRES_IN, 0))
    }
}
