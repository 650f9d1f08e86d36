package app.repository2

import android.util.Log
import app.booking2.Resource
import app.booking2.ResultStatus
import app.callback.ApiError
import app.network2.ErrorMapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response

/**
 * Runs one backend request on the IO dispatcher. A 2xx reply gives a SUCCESS resource with the
 * mapped body; any other status or an exception gives an ERROR resource whose errorCode is the
 * ApiError code ErrorMapper picks (the given fallback for 400).
 */
suspend fun <T, R> backendCall(tag: String, fallback: ApiError, request: suspend () -> Response<T>, map: (T?) -> R?): Resource<R?> {
    // The request and the body mapping both run on the IO dispatcher. The caller resumes on its
    // own dispatcher with the finished Resource.
    return withContext(Dispatchers.IO) {
        try {
            val response = request()
            if (response.isSuccessful) {
                Log.d(tag, "success")
                Resource(ResultStatus.SUCCESS, map(response.body()))
            } else {
                Log.d(tag, "error ${response.code()}")
                Resource<R?>(ErrorMapper.mapStatusCode(response.code(), fallback).code)
            }
        } catch (e: Exception) {
            Log.d(tag, "exception ${e.message}")
            // A thrown request or a failing map lands here. It is mapped by ErrorMapper and never
            // rethrown, so the caller always gets a Resource.
            Resource<R?>(ErrorMapper.fromException(e).code)
        }
    }
}
