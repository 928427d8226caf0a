/*
 * Runs the Yandex login screen and reports the outcome through the callback stored in Wrapper.
 * onCreate builds the SDK into the shared companion field and launches the login intent.
 * onActivityResult then uses that same SDK to extract the token and wraps it in an AuthResult.
 * Wrapper.isWaitingResult guards the flow: it is set before launching and cleared in finally, so a
 * second instance created meanwhile does not start another login.
 */
package com.midalor.yandexauth

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.yandex.authsdk.YandexAuthException
import com.yandex.authsdk.YandexAuthOptions
import com.yandex.authsdk.YandexAuthSdk

class IntermediateActivity : AppCompatActivity() {

    companion object {
        /**
         * Set in onCreate before the login starts; onActivityResult reads it, so a recreated
         * instance extracts the token with the same SDK.
         */
        lateinit var sdk: YandexAuthSdk
    }

    /**
     * Compared in onActivityResult; results carrying any other request code are ignored.
     */
    var loginRequestCode: Int = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        log("IntermediateActivity.onCreate. Hash=${hashCode()}")
        Thread.dumpStack()
        // A login flow is already in progress; don't start another one.
        if (Wrapper.isWaitingResult) {
            // A recreated instance stays to receive the pending result; a new one closes.
            if (savedInstanceState == null) finish()
            return
        }

        Wrapper.isWaitingResult = true

        log("IntermediateActivity.onCreate. Yandex createLoginIntent. Hash=${hashCode()}")

        val options = YandexAuthOptions(applicationContext, Wrapper.loggingEnabled)
        sdk = YandexAuthSdk(applicationContext, options)
        val loginIntent = sdk.createLoginIntent(setOf(), setOf())
        startActivityForResult(loginIntent, loginRequestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        log("IntermediateActivity.onActivityResult. requestCode=$requestCode, hash=${hashCode()}")
        if (requestCode == loginRequestCode) {
            try {
                val token = sdk.extractToken(resultCode, data)

                if (token != null) {
                    log("IntermediateActivity.onActivityResult")
                    // On success the error field is an empty string, not null.
                    Wrapper.authCallback?.onComplete(AuthResult(true, token, "", null))
                    log("IntermediateActivity.onActivityResult success")
                } else {
                    Wrapper.authCallback?.onComplete(AuthResult(false, null, "token is null", null))
                    log("IntermediateActivity.onActivityResult. Token is null!")
                }

            } catch (e: YandexAuthException) {
                // The SDK's error codes are forwarded alongside the message.
                Wrapper.authCallback?.onComplete(
                    AuthResult(
                        false,
                        null,
                        "YandexAuthException: ${e.message}",
                        e.errors
                    )
                )
                log("IntermediateActivity.onActivityResult. YandexAuthException: ${e.message}")
            } finally {
                log("IntermediateActivity.finish")
                // Cleared before finishing so the next Wrapper.auth call can launch a fresh login.
                Wrapper.isWaitingResult = false
                finish()
                overridePendingTransition(0, 0)
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }
}
