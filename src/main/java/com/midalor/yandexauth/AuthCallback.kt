/*
 * Callback interface that hands a finished login outcome back to the caller.
 */
package com.midalor.yandexauth

interface AuthCallback {
    fun onComplete(result: AuthResult)
}
