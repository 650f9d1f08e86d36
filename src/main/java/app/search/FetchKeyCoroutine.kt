package app.search

import app.location.AppCallbacks
import app.booking2.Resource
import continuation.WsaRepository

/*
    Retrieve current availability for an individual amenity of the type provided
*/
class FetchKeyCoroutine(private val service: AppCallbacks, private val key: String, private val values: Array<String>) {

    /**
     * Pairs the key with its result so a parallel fetch can match each result to its amenity.
     */
    suspend fun fetch(): Pair<String, Resource<*>> {
        // The target must be a WsaRepository; any other type makes the cast throw.
        val repository = service.target as WsaRepository
        val result = repository.getCurrentAvailability(key, values)
        return Pair(key, result) // object where 'first' is the id/key & 'second' is the result
    }
}
