/*
 * Fetches contacts for a list of ids through the shared API service and wraps the outcome in a
 * Result. The request body is a filter map built from the repository and the ids. A successful
 * response body is converted with MathUtils.toContacts. An unsuccessful HTTP status or any thrown
 * exception instead yields a Result with null data and an ApiError from ErrorMapper. Each branch
 * logs its outcome on a separate IO coroutine.
 */
package app.contacts2

import app.callback.ApiError
import app.logging.LogEvent
import app.mapping.MathUtils
import app.network2.ErrorMapper
import app.network2.HttpClientFactory
import app.repository.WorkspaceRepository
import app.result.Result
import app.result.ResultStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ContactsLoader(
    private val repository: WorkspaceRepository,
    private val ids: ArrayList<String>
) {
    suspend fun load(): Result{
        return try {
            // The filter map is built inside the try, so a failure while building it also ends in
            // the catch block.
            val contact = WorkspaceRepository.buildContactsFilterMap(repository, ids);
            val response = HttpClientFactory.apiService().getContacts(
                contact
            )
            if(response.isSuccessful){
                val coroutinescope = CoroutineScope(Job()+ Dispatchers.IO)
                var message = "getContacts() success"
                // Logging runs on its own IO scope and is not awaited, so load returns without
                // waiting for it.
                coroutinescope.launch {
                    LogEvent("ContactsService",message)
                }
                val apiResposne = response.data()
                // A missing response body gives null data and still no error.
                val contacts = if (apiResposne != null) MathUtils.toContacts(apiResposne) else null
                return Result(
                    status = ResultStatus.SUCCESS,
                    data = contacts,
                    null
                )
            }else{
                val coroutinescope = CoroutineScope(Job()+ Dispatchers.IO)
                var message = "getContacts() error ${response.statusCode()}"
                coroutinescope.launch {
                    LogEvent("ContactsService",message)
                }
                // The failure is carried by the error field. ErrorMapper maps the HTTP status
                // code, with ApiError 9006 CONTACTS_ERROR as the fallback.
                return Result(
                    status = ResultStatus.SUCCESS,
                    data = null,
                    error = ErrorMapper.mapStatusCode(
                        code = response.statusCode(),
                        defaultError = ApiError(
                            9006,
                            "CONTACTS_ERROR"
                        )
                    )
                )
            }
        }catch (ex:Exception){
            val coroutinescope = CoroutineScope(Job()+ Dispatchers.IO)
            var message = "getContacts() exception $ex"
            coroutinescope.launch {
                LogEvent("ContactsService",message)
            }
            // Code 0 is passed because a thrown exception has no HTTP status; the same 9006
            // fallback applies.
            return Result(
                status = ResultStatus.SUCCESS,
                data = null,
                error = ErrorMapper.mapStatusCode(
                    code = 0,
                    defaultError = ApiError(
                        9006,
                        "CONTACTS_ERROR"
                    )
                )
            )
        }
    }
}
