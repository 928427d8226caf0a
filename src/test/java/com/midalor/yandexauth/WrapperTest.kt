/*
 * Tests, under Robolectric, that Wrapper.auth sends a Yandex login through IntermediateActivity
 * and gives one AuthResult to the callback. The auth helper starts the flow from a plain activity,
 * builds the IntermediateActivity from the intent that was launched, and takes the login intent it
 * started for a result. finishLogin then feeds a result back and checks that the pending flag is
 * cleared and the activity is finishing. Wrapper.isWaitingResult is shared across tests, so it is
 * reset before each one.
 */
package com.midalor.yandexauth

import android.app.Activity
import android.content.Intent
import com.yandex.authsdk.YandexAuthSdk
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class WrapperTest {

    private val results = mutableListOf<AuthResult>()
    private val from = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Before
    fun reset() {
        Wrapper.isWaitingResult = false
    }

    /** Returns the IntermediateActivity that Wrapper.auth started, and the login it started. */
    private fun auth(into: MutableList<AuthResult> = results): Pair<IntermediateActivity, Intent?> {
        Wrapper().auth(object : AuthCallback {
            override fun onComplete(result: AuthResult) {
                into.add(result)
            }
        }, from)
        val started = shadowOf(from).nextStartedActivity
        assertEquals(IntermediateActivity::class.java.name, started.component!!.className)
        // Drops any other launches so that a later auth call reads only its own.
        shadowOf(from).clearNextStartedActivities()
        val activity = Robolectric.buildActivity(IntermediateActivity::class.java, started).setup().get()
        // Null when IntermediateActivity started no login, as for a second call while one is
        // pending.
        return activity to shadowOf(activity).nextStartedActivityForResult?.intent
    }

    private fun finishLogin(login: Pair<IntermediateActivity, Intent?>, resultCode: Int, data: Intent): AuthResult {
        val (activity, loginIntent) = login
        shadowOf(activity).receiveResult(loginIntent, resultCode, data)
        assertFalse(Wrapper.isWaitingResult)
        assertTrue(activity.isFinishing)
        // single fails if the callback ran zero times or more than once.
        return results.single()
    }

    @Test
    fun loginHandsTokenToCallback() {
        val result = finishLogin(auth(), Activity.RESULT_OK, Intent().putExtra(YandexAuthSdk.EXTRA_TOKEN, "t1"))
        assertTrue(result.success)
        assertEquals("t1", result.token!!.value)
        assertEquals("", result.error)
        assertNull(result.errorCodes)
    }

    @Test
    fun failedLoginsReportTheirError() {
        var result = finishLogin(auth(), Activity.RESULT_CANCELED, Intent())
        assertFalse(result.success)
        assertNull(result.token)
        assertEquals("token is null", result.error)

        results.clear()
        val codes = arrayOf("access_denied", "timeout")
        // The errors extra makes extractToken throw YandexAuthException, whose message joins these
        // codes.
        result = finishLogin(auth(), Activity.RESULT_OK, Intent().putExtra(YandexAuthSdk.EXTRA_ERRORS, codes))
        assertFalse(result.success)
        assertTrue(result.error!!.startsWith("YandexAuthException:"))
        assertArrayEquals(codes, result.errorCodes)
    }

    @Test
    fun secondAuthWhilePendingStartsNoLogin() {
        val earlier = mutableListOf<AuthResult>()
        val first = auth(earlier)
        val second = auth()
        assertNull(second.second)
        assertTrue(second.first.isFinishing)
        assertTrue(finishLogin(first, Activity.RESULT_OK, Intent().putExtra(YandexAuthSdk.EXTRA_TOKEN, "t2")).success)
        // The first login's result reaches the second call's callback, so earlier stays empty.
        assertTrue(earlier.isEmpty())
    }

    @Test
    fun initSwitchesLogs() {
        Wrapper().init(true)
        // init(true) logs exactly one message under the tag "Midalor", and init(false) logs none.
        assertEquals("Wrapper.init", ShadowLog.getLogsForTag("Midalor").single().msg)
        ShadowLog.clear()
        Wrapper().init(false)
        assertTrue(ShadowLog.getLogsForTag("Midalor").isEmpty())
    }
}
