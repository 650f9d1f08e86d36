package app.auth

import app.callback.ApiError
import app.callback.Result

internal suspend fun IdmActivity.tokenErrorCoroutine() {
    // calls the onTokenReceivedCallback with an error result.
    onTokenReceivedCallback?.source?.onComplete(
        Result(ApiError().apply {
            // Fixed code and message for every IDM failure; the error is passed through
            // doOnSuccess wrapped in a Result.
            code = 1001
            message = "IDM Error"
        })
    )
}
