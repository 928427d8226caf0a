/*
 * Mutable holder for a login outcome: a token on success, otherwise error details.
 */
package com.midalor.yandexauth

import com.yandex.authsdk.YandexAuthToken

class AuthResult(
    var success: Boolean,
    var token: YandexAuthToken?,
    var error: String?,
    var errorCodes: Array<String>?
)
