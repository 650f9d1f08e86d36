package app.auth

import android.util.Log
import androidx.activity.result.ActivityResult

/**
 * Coroutine that asynchronously handles IDM login result token.
 * When receiving a token result, [IdmActivity.onTokenReceivedCallback] is called to pass the result to.
 * @receiver the [IdmActivity] that started the login
 * @param [aR] the result received from login.
 */
internal suspend fun IdmActivity.tokenResultCoroutine(aR: ActivityResult) {
    // contains token data from IDM software
    val authResult = helper.getResultFromToken(aR.data)
    // Logged before the callback so the result is recorded even when no callback is set.
    Log.d(TAG, "idmCloudManager.getResultFromToken result: $authResult")

    // calls the onTokenReceivedCallback with the result.
    onTokenReceivedCallback?.source?.onComplete(authResult)
}
